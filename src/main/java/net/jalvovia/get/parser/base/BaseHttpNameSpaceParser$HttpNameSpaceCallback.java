/*
 * Receives the xmlns value of a reply's query tag so the reply can be routed by namespace.
 */
package net.jalvovia.get.parser.base;

/**
 * 用于得到服务器响应的名字空间
 * <br>用于分发到具体的名字空间
 * 
 */
public interface BaseHttpNameSpaceParser$HttpNameSpaceCallback {
	
	public void onNamespace( String namespace);
}
