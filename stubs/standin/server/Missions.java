package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the app's server: the HTTP task services, on the media server's HTTP
 * server. They answer from the new-user tasks that ProtectRankGames keeps for each user: the
 * normal tasks (type 2) are the daily list, the grow tasks (type 3) are level 1's list, where a
 * task is open once the one before it is completed. The user is the "jid" header that the client
 * sends with its common parameters; a user who is not signed in gets error 401, an unknown task
 * 404. Status: 0 to do, 1 completed with its reward not yet taken, 2 rewarded.
 *
 * GET /task/daily_list, /task/level_list/index/LEVEL, /task/daily_info/index/ID,
 * /task/level_info/index/ID answer an XML query in the namespaces meach:task:daily_list,
 * :level_list, :daily_info and :level_info. Other task paths get HTTP 404.
 */
final class Missions {
	private final StandinServer server;

	private Missions(StandinServer server) {
		this.server = server;
	}

	static void register(StandinServer server) {
		server.media.http.createContext("/task/", new Missions(server)::answer);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String service = path.length > 2 ? path[2] : "";
		if (!service.matches("(daily|level)_(list|info)")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Xml.Element query = new Xml.Element("query").attr("xmlns", "meach:task:" + service);
		String user = StandinServer.nameOf(String.valueOf(exchange.getRequestHeaders().getFirst("jid")));
		if (!server.isOnline(user)) {
			query.add("error").attr("code", "401");
		} else if (service.endsWith("_list")) {
			List<String> ids = ids(user, service.startsWith("daily") ? 2 : 3);
			if (service.startsWith("level") && !"1".equals(path[path.length - 1])) {
				ids.clear();
			}
			for (String id : ids) {
				item(query.add("item"), user, id, service.startsWith("level"));
			}
		} else {
			String id = path[path.length - 1];
			if (!ids(user, service.startsWith("daily") ? 2 : 3).contains(id)) {
				query.add("error").attr("code", "404");
			} else {
				ProtectRankGames.Task task = tasks(user).get(id);
				item(query, user, id, service.startsWith("level"));
				query.add("task_type_name", task.type == 2 ? "Daily task" : "Level 1");
				query.add("task_detail", task.name + ": " + task.rewardGold + " gold");
			}
		}
		byte[] body = ("<iq type='result'>" + query + "</iq>").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Map<String, ProtectRankGames.Task> tasks(String user) {
		return ProtectRankGames.of(server).standing(user).tasks;
	}

	/** The ids of the user's tasks of this type, in the order they were given. */
	private List<String> ids(String user, int type) {
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, ProtectRankGames.Task> e : tasks(user).entrySet()) {
			if (e.getValue().type == type) {
				ids.add(e.getKey());
			}
		}
		return ids;
	}

	private void item(Xml.Element item, String user, String id, boolean level) {
		ProtectRankGames.Task task = tasks(user).get(id);
		List<String> ids = ids(user, task.type);
		int index = ids.indexOf(id);
		boolean open = index == 0 || tasks(user).get(ids.get(index - 1)).completed;
		item.add("task_id", id).add("task_name", task.name).add("progress", task.completed ? "1/1" : "0/1")
				.add("task_status", task.rewarded ? 2 : task.completed ? 1 : 0)
				.add("task_award_desc", task.rewardGold + " gold");
		if (level) {
			item.add("task_activity", open ? 1 : 0);
		}
	}
}
