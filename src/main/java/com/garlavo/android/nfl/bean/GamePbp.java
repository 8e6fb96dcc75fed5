/*
 * XML-parser target for a game's play-by-play: the "row" entries under "table" become PbpRow
 * objects. Each row carries down, distance, yard line, clock, quarter, description, archive fields
 * and nested PlayStat ids. After parsing, initialize must be called to sort the rows into
 * per-quarter lists, and until then the quarter getters return empty lists. Quarters 1 to 4 get
 * one list each, and any other quarter value, including 0 from an unset field, goes to the
 * overtime list.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GamePbp implements CommonParser.IXMLObject, Serializable
{
    private static final long serialVersionUID = 4599621719680400641L;
	
	@AutoFill(key = "row", path = "table")
	private List<PbpRow> mPbpRow;
	
	public List<PbpRow> getPbpRow()
	{
		return mPbpRow;
	}
	
	private List<Quarter> quarters;
	
	public List<Quarter> getQuarters()
	{
		return quarters;
	}

    /**
     * These lists are created when the object is built, so the quarter getters never return null,
     * even when initialize finds no rows.
     */
    private List<PbpRow> mFirstQuarterPbpRows = new ArrayList<PbpRow>();

    private List<PbpRow> mSecondQuarterPbpRows = new ArrayList<PbpRow>();

    private List<PbpRow> mThirdQuarterPbpRows = new ArrayList<PbpRow>();

    private List<PbpRow> mFourQuarterPbpRows = new ArrayList<PbpRow>();

    private List<PbpRow> mOtQuarterPbpRows  = new ArrayList<PbpRow>();

    public List<PbpRow> getFirstQuarterRows()
    {
        return mFirstQuarterPbpRows;
    }

    public List<PbpRow> getSecondQuarterRows()
    {
        return mSecondQuarterPbpRows;
    }

    public List<PbpRow> getThirdQuarterRows()
    {
        return mThirdQuarterPbpRows;
    }

    public List<PbpRow> getFourQuarterRows()
    {
        return mFourQuarterPbpRows;
    }

    public List<PbpRow> getOtQuarterRows()
    {
        return mOtQuarterPbpRows;
    }

    private boolean coach;

	public boolean hasCoachFilm()
    {
        return coach;
    }

    /**
     * Keeps the quarter number as a string, unlike PbpRow's int Quarter, and initialize does not
     * use it.
     */
    public static class Quarter implements CommonParser.IXMLObject, Serializable
	{
        private static final long serialVersionUID = -2551838864114315058L;
        private String number;
		
		public String getNumber()
		{
			return number;
		}
	}
	
	public static class PbpRow implements CommonParser.IXMLObject, Serializable
	{
		private static final long serialVersionUID = 2051646144333923192L;

        /**
         * The feed's "PlayID" fills the int id, while its "id" fills the string eventId; these are
         * two distinct keys.
         */
        @AutoFill(key = "PlayID")
        private int id;

        @AutoFill(key = "id")
        private String eventId;

        @AutoFill(key = "teamId")
        private String teamId;

        /**
         * Down and Distance are ints and read 0 when unset, while YardLine and YardsToGo stay
         * strings.
         */
        private int Down;
		private int Distance;
		private String YardLine;
		private String YardsToGo;

		private String PossessionTeam;
		private String ClockTime;

	    /**
	     * Quarter drives initialize's grouping; when unset it is 0, which puts the row in the
	     * overtime list.
	     */
	    private int Quarter;
        private String ArchiveTCIN;
        private String CATIN;

		private String PlayDescription;

        private String mArchiveTime;
        private int mCoachTime;
        private int mType;
        private boolean mIsCoach;

        /**
         * Filled from repeated "PlayStat" entries, and null unless the parser fills it.
         */
        @AutoFill(key = "PlayStat")
        private PlayStat[] playStats;

        public int getId()
        {
            return id;
        }

        public String getEventId()
        {
            return eventId;
        }

        public String getTeamId()
        {
            return teamId;
        }

        public String getYardsToGo()
        {
            return YardsToGo;
        }

        public boolean isCoach()
        {
            return mIsCoach;
        }

        public String getArchiveTime()
        {
            return mArchiveTime;
        }

        public int getType()
        {
            return mType;
        }

        public int getDown()
		{
			return Down;
		}

		public int getDistance()
		{
			return Distance;
		}

		public String getYardLine()
		{
			return YardLine;
		}

		public String getPossessionTeam()
		{
			return PossessionTeam;
		}

		public String getClockTime()
		{
			return ClockTime;
		}

		public String getPlayDescription()
		{
			return PlayDescription;
		}

        public PlayStat[] getPlayStats()
        {
            return playStats;
        }

        public int getQuarter()
		{
			return Quarter;
		}

		public String getArchiveTCIN()
		{
			return ArchiveTCIN;
		}

		public String getCATIN()
		{
			return CATIN;
		}

        public static class PlayStat implements Serializable
        {
            /**
             * The "StatID" key is read as an int and is 0 when unset.
             */
            @AutoFill(key = "StatID")
            private int statID;

            public int getStatID()
            {
                return statID;
            }
        }
	}

    /**
     * Rows are appended rather than replaced, so calling initialize twice puts every row in the
     * quarter lists twice; call it once per parsed object.
     */
    public void initialize()
    {
        // A null or empty row list leaves all five quarter lists empty.
        if (mPbpRow != null && !mPbpRow.isEmpty())
        {
            for (int i = 0; i < mPbpRow.size(); i++)
            {
                // Row order is kept within each quarter. For example, rows with quarters 1, 5, 2,
                // 1 give first [row0, row3], second [row2] and overtime [row1].
                if (mPbpRow.get(i).getQuarter() == 1)
                {
                    mFirstQuarterPbpRows.add(mPbpRow.get(i));
                }
                else if (mPbpRow.get(i).getQuarter() == 2)
                {
                    mSecondQuarterPbpRows.add(mPbpRow.get(i));
                }
                else if (mPbpRow.get(i).getQuarter() == 3)
                {
                    mThirdQuarterPbpRows.add(mPbpRow.get(i));
                }
                else if (mPbpRow.get(i).getQuarter() == 4)
                {
                    mFourQuarterPbpRows.add(mPbpRow.get(i));
                }
                else
                {
                    mOtQuarterPbpRows.add(mPbpRow.get(i));
                }
            }
        }
    }
}
