package alipay;

/**
 * The result string of an Alipay payment, as "resultStatus={9000};memo={...};result={...}", read
 * into its three parts. 9000 is paid, 8000 still being confirmed, 6001 cancelled by the user.
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between the braces of "key={value}". */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
	}
}
