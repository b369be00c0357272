/*
 * Public-field holder for ranking data: twelve MyHotRankDetailsInfo fields, each in an All and an
 * Area variant (six pairs in all), plus the myArea string.
 */
package net.dalrira;

import java.io.Serializable;
import net.welvelix.parser.iq.MyHotRankDetailsInfo;

public class MyHotListInfo implements Serializable {
    public MyHotRankDetailsInfo richAll;
    public MyHotRankDetailsInfo richArea;
    public MyHotRankDetailsInfo goddessAll;
    public MyHotRankDetailsInfo goddessArea;
    public MyHotRankDetailsInfo goddessTotalAll;
    public MyHotRankDetailsInfo goddessTotalArea;
    public MyHotRankDetailsInfo glamourAll;
    public MyHotRankDetailsInfo glamourArea;
    public MyHotRankDetailsInfo glamourTotalAll;
    public MyHotRankDetailsInfo glamourTotalArea;
    public MyHotRankDetailsInfo richGlamourAll;
    public MyHotRankDetailsInfo richGlamourArea;
    /**
     * All fields start null and have no accessors, so readers must check each one for null before
     * use.
     */
    public String myArea;
}
