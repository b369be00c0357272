/*
 * Maps a "year-month-day" birthday to a localized constellation name. cutoffDays[m-1] is the first
 * day of month m that belongs to constellations[m-1]; an earlier day moves back one month. The
 * enum takes its names from a string-array resource, by index.
 */
package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class ConstellationUtil
{
  /**
   * This field is read at class load, so App.appContext must already be set. The entries must follow
   * the enum's index order. This field also has to stay above constellations, because building
   * that array initializes the enum, which reads these names.
   */
  static String[] constellationNames = App.appContext.getResources().getStringArray(R.array.constellation_names);
  
  /**
   * Index i holds the constellation that begins in month i+1, so this array starts with Aquarius,
   * not Capricorn.
   */
  public static final Constellation[] constellations =
  {
    Constellation.Aquarius,
    Constellation.Pisces,
    Constellation.Aries,
    Constellation.Taurus, 
    Constellation.Gemini, 
    Constellation.Cancer,
    Constellation.Leo, 
    Constellation.Virgo, 
    Constellation.Libra, 
    Constellation.Scorpio, 
    Constellation.Sagittarius, 
    Constellation.Capricorn
  };

 
  /**
   * Each entry is the starting day for the matching entry of constellations; for example, January
   * 20 starts Aquarius and February 19 starts Pisces.
   */
  public static final int[] cutoffDays =
  {
    20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22
  };

  

  /**
   * 根据生日（年-月-日）来确定星座
   * 
   * @param birthday
   */
  public static String getConstellationByBirthday(String birthday)
  {
    if (birthday == null || birthday.trim().length() == 0)
    {
      throw new IllegalArgumentException("the birthday can not be null");
    }

    // Only the month and day parts are used; Integer.parseInt throws on a non-numeric part.
    String[] birthSplit = birthday.split("-");
    if (birthSplit.length != 3)
    {
      throw new IllegalArgumentException("the birthday form is not invalid");
    }

    int month = Integer.parseInt(birthSplit[1]);
    int day = Integer.parseInt(birthSplit[2]);

    String constellationName = "";

    // A month or day of 0, or a month above 12, returns an empty string; days past a month's end
    // are not checked.
    if (month == 0 || day == 0 || month > 12)
    {
      return constellationName;
    }

    // 如果cutoff表中记录的天数大于传入的天数,则将月份国行回到上一个月
    if (day < cutoffDays[month - 1])
    {
      // For example, 03-25 stays in month 3 and gives constellations[2], Aries, while 03-10 moves
      // back to month 2, Pisces.
      month -= 1;
    }

    if (month > 0)
    {
      constellationName = constellations[month - 1].getName();;
    }
    else
    {
      // A January day before the 20th moves to month 0, which wraps to the last entry, Capricorn.
      int length = constellations.length;
      constellationName = constellations[length - 1].getName();
    }

    return constellationName;
  }

  /**
   * Each constant takes constellationNames at its number minus one; only the name has a getter.
   */
  public enum Constellation {
	
	
    Capricorn(1, ConstellationUtil.constellationNames[0]),
    Aquarius(2, ConstellationUtil.constellationNames[1]), Pisces(3, ConstellationUtil.constellationNames[2]), Aries(4, ConstellationUtil.constellationNames[3]), 
    Taurus(5, ConstellationUtil.constellationNames[4]), Gemini(6, ConstellationUtil.constellationNames[5]), Cancer(7, ConstellationUtil.constellationNames[6]), 
    Leo(8, ConstellationUtil.constellationNames[7]), Virgo(9, ConstellationUtil.constellationNames[8]), Libra(10, ConstellationUtil.constellationNames[9]),
    Scorpio(11, ConstellationUtil.constellationNames[10]), Sagittarius(12, ConstellationUtil.constellationNames[11]); // 11月22日
                                                                                                                     // ~
                                                                                                                     // 12月21日


    private int number; 
    private String name; 




    private Constellation(int number, String name)
    {
      this.number = number;
      this.name = name;

    }


    public String getName()
    {
      return name;
    }

  }
}
