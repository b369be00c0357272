/*
 * Contract for the registered parsers: parse one whole reply and report to the given callback.
 */
package net.jalvovia.get.parser.base;

/**
 * 根据不同的xml包解析类型
 * 
 */

public interface BaseHttpPackageCallback {

	public void parse(String response, BaseHttpInfoCallback callback);
}
