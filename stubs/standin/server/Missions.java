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
 * :level_list, :daily_info and :level_info. The task centre's GET /task/menu answers
 * meach:task:menu2 (item1 the daily tasks, item2 level 1's tasks, when there are any) and
 * /task/main meach:task:main (the levels: level 1 while it has tasks); a user who is not signed in
 * gets HTTP 401 for the menu, whose parser reads no error. Other task paths get HTTP 404.
 */
final class Missions {
	private static final String LEVEL_ONE = "Level 1";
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
		String user = StandinServer.nameOf(String.valueOf(exchange.getRequestHeaders().getFirst("jid")));
		boolean menu = "menu".equals(service);
		if (!service.matches("(daily|level)_(list|info)|menu|main") || menu && !server.isOnline(user)) {
			exchange.sendResponseHeaders(menu ? 401 : 404, -1);
			exchange.close();
			return;
		}
		Xml.Element query = new Xml.Element("query").attr("xmlns", "meach:task:" + (menu ? "menu2" : service));
		if (!server.isOnline(user)) {
			query.add("error").attr("code", "401");
		} else if (menu) {
			menu(query, user);
		} else if ("main".equals(service)) {
			List<String> grow = ids(user, 3);
			if (!grow.isEmpty()) {
				query.add("item").add("task_id", 1).add("task_type", 3).add("task_name", LEVEL_ONE)
						.add("progress", done(user, grow)).add("complete", grow.size()).add("task_activity", 1);
			}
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
				query.add("task_type_name", task.type == 2 ? "Daily task" : LEVEL_ONE);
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

	/** item1 the daily tasks, item2 level 1's: how many are done, not done and not yet rewarded, their gold. */
	private void menu(Xml.Element query, String user) {
		for (int type = 2; type <= 3; type++) {
			List<String> ids = ids(user, type);
			if (type == 3 && ids.isEmpty()) {
				break;
			}
			int done = done(user, ids);
			int unrewarded = 0;
			long gold = 0;
			String next = null;
			for (String id : ids) {
				ProtectRankGames.Task task = tasks(user).get(id);
				unrewarded += task.completed && !task.rewarded ? 1 : 0;
				gold += task.rewardGold;
				next = next == null && !task.completed ? task.name : next;
			}
			Xml.Element item = query.add("item" + (type - 1)).add("name", type == 2 ? "Daily tasks" : LEVEL_ONE)
					.add("complete", done).add("undone", ids.size() - done).add("receive", unrewarded)
					.add("gold", gold).add("step_title", done + "/" + ids.size());
			if (next != null) {
				item.add("step_name", next);
			}
		}
	}

	private int done(String user, List<String> ids) {
		int done = 0;
		for (String id : ids) {
			done += tasks(user).get(id).completed ? 1 : 0;
		}
		return done;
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
