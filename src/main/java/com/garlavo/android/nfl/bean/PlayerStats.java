/*
 * Serializable set of per-player statistic lists grouped by category: defensive, kicking, kick
 * returns, passing, punting, receiving, rushing, fumbles and punt returns. Each list is tied by
 * @AutoFill to a path named after its category, with no key. The fields have no initializers, so a
 * category that is never filled stays null and its getter returns null.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.android.nfl.bean.player.DefensiveStat;
import com.garlavo.android.nfl.bean.player.FumbleStat;
import com.garlavo.android.nfl.bean.player.KickReturns;
import com.garlavo.android.nfl.bean.player.KickingStat;
import com.garlavo.android.nfl.bean.player.PassingStat;
import com.garlavo.android.nfl.bean.player.PuntReturnStat;
import com.garlavo.android.nfl.bean.player.PuntingStat;
import com.garlavo.android.nfl.bean.player.ReceivingStat;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.List;

public class PlayerStats implements Serializable
{

    private static final long serialVersionUID = 6088411244184502063L;

    /**
     * Only a path is given here, so the parser must locate these entries by path alone, and
     * callers must null-check every getter result.
     */
    @AutoFill(path = "defensive")
	private List<DefensiveStat> defensiveStat;

    @AutoFill(path = "kicking")
	private List<KickingStat> kickingStat;

    @AutoFill(path = "kickReturns")
	private List<KickReturns> kickReturnsStat;

    @AutoFill(path = "passing")
	private List<PassingStat> passingStat;
	
    @AutoFill(path = "punting")
	private List<PuntingStat> puntingStat;

    @AutoFill(path = "receiving")
	private List<ReceivingStat> receivingStat;

    @AutoFill(path = "rushing")
	private List<RushingStat> rushingStat;
	
    @AutoFill(path = "fumble")
	private List<FumbleStat> fumbleStat;

    @AutoFill(path = "puntReturns")
    private List<PuntReturnStat> puntReturnsStat;

    /**
     * Getters return the stored lists rather than copies, so a caller that modifies a returned
     * list changes this object.
     */
    public List<DefensiveStat> getDefensiveStat()
    {
        return defensiveStat;
    }

    public List<KickingStat> getKickingStat()
    {
        return kickingStat;
    }

    public List<KickReturns> getKickReturnsStat()
    {
        return kickReturnsStat;
    }

    public List<PassingStat> getPassingStat()
    {
        return passingStat;
    }

    public List<PuntingStat> getPuntingStat()
    {
        return puntingStat;
    }

    public List<ReceivingStat> getReceivingStat()
    {
        return receivingStat;
    }

    public List<RushingStat> getRushingStat()
    {
        return rushingStat;
    }

    public List<FumbleStat> getFumbleStat()
	{
		return fumbleStat;
	}
    
    public List<PuntReturnStat> getPuntReturnsStat()
    {
        return puntReturnsStat;
    }
}
