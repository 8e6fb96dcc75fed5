/*
 * Holds one process-wide set of box score and play-by-play data for a game, in two pairs. The
 * plain pair feeds getNextCoaFilm. The pair whose names end in Play feeds getNextCoaFilmInplayer
 * and getBigPlayList. Callers store data through the setters and then ask for the next play in a
 * list or for the highlight rows; the lookups read whatever was set last and return null until
 * their data is set. Rows are matched across lists by comparing event ids as strings.
 */
package com.garlavo.android.nfl.assists.helper;

import com.garlavo.android.nfl.bean.BigPlayer;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;

import java.util.ArrayList;
import java.util.List;

public class GameDetailHelper
{

    /**
     * Volatile so a thread that sees a non-null reference also sees the finished constructor; only
     * getInstance assigns it.
     */
    private static volatile GameDetailHelper sInstance = null;

    /**
     * These are plain references with no locking: the last setter call wins, and each getter
     * returns null until its setter has run.
     */
    private UIBoxScore uiBoxScore;
    private UIBoxScore uiBoxScorePlay;
    private UIGamePbp uiGamePbp;
    private UIGamePbp uiGamePbpPlay;

    private GameDetailHelper()
    {
    }

    public static GameDetailHelper getInstance()
    {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if (sInstance == null)
        {
            synchronized (GameDetailHelper.class)
            {
                if (sInstance == null)
                {
                    sInstance = new GameDetailHelper();
                }
            }
        }

        return sInstance;
    }

    public UIBoxScore getUIBoxScore()
    {
        return uiBoxScore;
    }

    public void setUIBoxScore(UIBoxScore uiBoxScore)
    {
        this.uiBoxScore = uiBoxScore;
    }

    public void setUIGamePbp(UIGamePbp uiGamePbp)
    {
        this.uiGamePbp = uiGamePbp;
    }

    public UIGamePbp getUIGamePbp()
    {
        return uiGamePbp;
    }

    public UIGamePbp getUIGamePbpPlay()
    {
        return uiGamePbpPlay;
    }

    public void setUIGamePbpPlay(UIGamePbp uiGamePbpPlay)
    {
        this.uiGamePbpPlay = uiGamePbpPlay;
    }

    public UIBoxScore getUIBoxScorePlay()
    {
        return uiBoxScorePlay;
    }

    public void setUIBoxScorePlay(UIBoxScore uiBoxScorePlay)
    {
        this.uiBoxScorePlay = uiBoxScorePlay;
    }

    /**
     * 返回下一个 Play；传入空时返回第一个，到了最后一个返回空
     */
    public UIGamePbpRow getNextCoaFilm(UIGamePbpRow lastSelectedCoach)
    {
        UIGamePbpRow nextCoach = null;
        if (lastSelectedCoach == null)
        {
            if (uiGamePbp != null && uiGamePbp.getPbpRow() != null
                    && uiGamePbp.getPbpRow().size() > 0)
            {
                nextCoach = uiGamePbp.getPbpRow().get(0);
            }
        }
        else
        {
            if (uiGamePbp == null || uiGamePbp.getPbpRow() == null
                    || uiGamePbp.getPbpRow().size() <= 0)
            {
                return null;
            }
            // Stops one short of the end so that get(i + 1) stays in range. A match on the last
            // row, or no match, leaves nextCoach null: with event ids A, B, C, passing B returns C
            // and passing C returns null.
            for (int i = 0; i < uiGamePbp.getPbpRow().size() - 1; i++)
            {
                if (lastSelectedCoach.getEventId()
                        .equals(uiGamePbp.getPbpRow().get(i).getEventId()))
                {
                    nextCoach = uiGamePbp.getPbpRow().get(i + 1);
                    break;
                }
            }
        }

        return nextCoach;
    }

    /**
     * 返回下一个 Play；传入空时返回第一个，到了最后一个返回空
     */
    public UIGamePbpRow getNextCoaFilmInplayer(UIGamePbpRow lastSelectedCoach)
    {
        UIGamePbpRow nextCoach = null;
        if (lastSelectedCoach == null)
        {
            if (uiGamePbpPlay != null && uiGamePbpPlay.getPbpRow() != null
                    && uiGamePbpPlay.getPbpRow().size() > 0)
            {
                nextCoach = uiGamePbpPlay.getPbpRow().get(0);
            }
        }
        else
        {
            if (uiGamePbpPlay == null || uiGamePbpPlay.getPbpRow() == null
                    || uiGamePbpPlay.getPbpRow().size() <= 0)
            {
                return null;
            }
            // Same walk as getNextCoaFilm, but over the in-player play-by-play list.
            for (int i = 0; i < uiGamePbpPlay.getPbpRow().size() - 1; i++)
            {
                if (lastSelectedCoach.getEventId()
                        .equals(uiGamePbpPlay.getPbpRow().get(i).getEventId()))
                {
                    nextCoach = uiGamePbpPlay.getPbpRow().get(i + 1);
                    break;
                }
            }
        }

        return nextCoach;
    }

    /**
     * 获取　highlight的播放列表
     */
    public List<UIGamePbpRow> getBigPlayList()
    {
        // Stays null, not empty, when either source list is missing or empty, so callers must
        // check for null.
        List<UIGamePbpRow> list = null;

        if (uiBoxScorePlay != null //
                && uiBoxScorePlay.getBigPlayer() != null //
                && uiBoxScorePlay.getBigPlayer().getBigPlay() != null //
                && uiBoxScorePlay.getBigPlayer().getBigPlay().size() != 0 //
                && uiGamePbpPlay != null //
                && uiGamePbpPlay.getPbpRow() != null //
                && uiGamePbpPlay.getPbpRow().size() > 0)
        {
            list = new ArrayList<>();
            // Result order follows the big-play list. Each big play adds the first row with the
            // same event id; a big play with no id or no matching row adds nothing. Big plays [7,
            // 99, 3] against rows with ids 3 and 7 give the row for 7 and then the row for 3.
            for (BigPlayer bigPlayer : uiBoxScorePlay.getBigPlayer().getBigPlay())
            {
                for (UIGamePbpRow uiGamePbpRow : uiGamePbpPlay.getPbpRow())
                {
                    if (bigPlayer.getPlayId() != null && bigPlayer.getPlayId()
                            .equals(uiGamePbpRow.getEventId()))
                    {
                        list.add(uiGamePbpRow);
                        break;
                    }
                }
            }
        }

        return list;
    }

}
