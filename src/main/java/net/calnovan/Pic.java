package net.calnovan;

import java.util.ArrayList;

/** One floating picture of the home page: its files, the way it moves and how long it stays. */
public class Pic {
	public ArrayList fileids = new ArrayList();
	public String direction = "";
	public String keep_time = "0";
	public String bottom_fileid = "";
}
