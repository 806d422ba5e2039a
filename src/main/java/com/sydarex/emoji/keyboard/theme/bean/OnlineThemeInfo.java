/*
 * One theme entry: its display name, its package and its page URL.
 */
package com.sydarex.emoji.keyboard.theme.bean;

// Field names are the keys of the themes host's JSON.
public class OnlineThemeInfo {

	public String name;

	public String package_name;

	public String url;
}
