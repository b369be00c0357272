/*
 * Groups four rankings, each a FlowerBallRankingInfo stored by its own setter. The positional
 * getters map onto them in a fixed order: first is maxThrowInfo, second maxWorthInfo, third
 * maxGetCountInfo and fourth maxGetWorthInfo. A ranking that has not been set comes back null.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerBallRanking implements Serializable {
    private FlowerBallRankingInfo maxThrowInfo;
    private FlowerBallRankingInfo maxWorthInfo;
    private FlowerBallRankingInfo maxGetCountInfo;
    private FlowerBallRankingInfo maxGetWorthInfo;

    public void setMaxThrowInfo(FlowerBallRankingInfo maxThrowInfo) {
        this.maxThrowInfo = maxThrowInfo;
    }

    public void setMaxWorthInfo(FlowerBallRankingInfo maxWorthInfo) {
        this.maxWorthInfo = maxWorthInfo;
    }

    public void setMaxGetCountInfo(FlowerBallRankingInfo maxGetCountInfo) {
        this.maxGetCountInfo = maxGetCountInfo;
    }

    public void setMaxGetWorthInfo(FlowerBallRankingInfo maxGetWorthInfo) {
        this.maxGetWorthInfo = maxGetWorthInfo;
    }

    /**
     * The order of these four getters is the only link between a position and its ranking, so
     * changing the field a getter returns changes what sits in that position.
     */
    public FlowerBallRankingInfo getFirstRanking() {
        return maxThrowInfo;
    }

    public FlowerBallRankingInfo getSecondRanking() {
        return maxWorthInfo;
    }

    public FlowerBallRankingInfo getThirdRanking() {
        return maxGetCountInfo;
    }

    public FlowerBallRankingInfo getFourthRanking() {
        return maxGetWorthInfo;
    }
}
