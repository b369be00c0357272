/*
 * Request outcomes; ERR_JSON also covers errcode replies, and ERR_OTHER is the unparsed default.
 */
package com.elvavan.cnmeach.module.weixin;

enum WeixinUtil$LocalRetCode {
	ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER
}
