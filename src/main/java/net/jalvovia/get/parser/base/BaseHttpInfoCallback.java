package net.jalvovia.get.parser.base;

import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;

/**
 * 解析结果回调
 *  
 */
public interface BaseHttpInfoCallback {
	
	/**
	 * @param list
	 * @param resultCode
	 */
	public void onListLoaded(ArrayList list, int resultCode);

	/**
	 * @param list
	 * @param page
	 * @param resultCode
	 */
	public void onPagedListLoaded(ArrayList list, int page, int resultCode);

	/**
	 * @param missionInfo
	 * @param resultCode
	 */
	public void onMissionLoaded(MissionInfo missionInfo, int resultCode);
	
	/**
	 * 主菜单
	 * @param menuInfo1
	 * @param menuInfo2
	 * @param menuInfo3
	 * @param menuInfo4
	 * @param resultCode
	 */
	public void onTaskMenuLoaded(TaskMenuInfo menuInfo1, TaskMenuInfo menuInfo2,
			TaskMenuInfo menuInfo3, TaskMenuInfo menuInfo4, int resultCode);
	
	/**
	 * @param list
	 * @param resultCode
	 */
	public void onListUpdated(ArrayList list, int resultCode);
	
	/**
	 * @param missionInfo
	 * @param resultCode
	 */
	public void onMissionUpdated(MissionInfo missionInfo, int resultCode);
	

	/**
	 * @param list
	 * @param resultCode
	 */
	public void onSecondaryListLoaded(ArrayList list, int resultCode);
	
	/**
	 * @param list
	 * @param resultCode
	 */
	public void onThirdListLoaded(ArrayList list, int resultCode);
	
	/**
	 * @param list
	 * @param resultCode
	 */
	public void onExtraListLoaded(ArrayList list, int resultCode);
	
	/**
	 * 请求失败
	 */
	public void onRequestFailed();
}
