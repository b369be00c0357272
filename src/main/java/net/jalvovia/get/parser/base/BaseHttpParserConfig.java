/*
 * Maps reply namespaces to parser instances in two registries, a normal one and a hot one, both
 * filled by the constructor. dispatch and dispatchHot look up the namespace and hand the full
 * reply to the parser found. An unregistered namespace is ignored, so its callback is never told
 * anything. Each parser object is reused for every reply with its namespace.
 */
package net.jalvovia.get.parser.base;

import java.util.HashMap;

import net.jalvovia.get.parser.DailyTaskDetailParser;
import net.jalvovia.get.parser.DailyTaskListParser;
import net.jalvovia.get.parser.LevelTaskListParser;
import net.jalvovia.get.parser.PushMsgListParser;
import net.jalvovia.get.parser.TaskLevelInfoParser;
import net.jalvovia.get.parser.TaskMainParser;
import net.jalvovia.get.parser.TaskMenuParser;
import net.dorroria.parser.ALCheckHotGoodsListResultParser;
import net.dorroria.parser.ALCheckNewGoodsListResultParser;

/**
 * 通过接口字符串找对应的解析器
 * 
 */

public class BaseHttpParserConfig {

	public BaseHttpParserConfig() {
		registerParsers();
		registerHotParsers();
	}

	/**
	 * 注册普通解析器
	 */
	public void registerParsers() {

		// A namespace registered twice keeps only the later parser, because HashMap.put replaces
		// the earlier value.
		parsers.put("meach:task:menu2", new TaskMenuParser()); // 主菜单
		parsers.put("meach:task:level_list", new LevelTaskListParser());
		parsers.put("meach:task:level_info", new TaskLevelInfoParser());

		parsers.put("meach:task:daily_list", new DailyTaskListParser());
		parsers.put("meach:task:daily_info", new DailyTaskDetailParser());

		parsers.put("meach:task:main", new TaskMainParser());

		parsers.put("meach:gift:lists", new ALCheckNewGoodsListResultParser());

        parsers.put("push:http_push:push_msg", new PushMsgListParser());
	}

	/**
	 * 注册热门列表解析器
	 */
	public void registerHotParsers() {
		// The same namespace maps to a different parser here than in the normal registry. Which
		// gift-list parser runs depends on whether the reply came through dispatchPrimary or
		// dispatchSecondary.
		hotParsers.put("meach:gift:lists", new ALCheckHotGoodsListResultParser());
	}

	private HashMap parsers = new HashMap();
	private HashMap hotParsers = new HashMap();

	/**
	 * 分发到合适的解析器
	 * @param originResult 解析的xml对象
	 * @param key 命名空间
	 * @param callback 
	 */
	public synchronized void dispatch(String originResult, String key,
			BaseHttpInfoCallback callback) {

		// Synchronized on this config, so replies from one manager's threads are parsed one at a
		// time. That keeps a reused parser's fields, such as TaskMenuParser's slots, from being
		// mixed by two replies.
		if (parsers.get(key) != null) {
			BaseHttpPackageCallback packageParser = (BaseHttpPackageCallback) parsers.get(key);
			// Exceptions that leave the parser are only printed; a reply it cannot read reaches the
			// callback's onRequestFailed from parseXml.
			try {
				packageParser.parse(originResult, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public synchronized void dispatchHot(String originResult, String key,
			BaseHttpInfoCallback callback) {

		if (hotParsers.get(key) != null) {
			BaseHttpPackageCallback packageParser = (BaseHttpPackageCallback) hotParsers.get(key);
			try {
				packageParser.parse(originResult, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
