/*
 * Holds an advanced search filter as three indexes and two flags, and turns the indexes into text
 * only when asked. Each String getter looks its value up again in a resource array, stores it in
 * the matching field and returns it, so those fields only hold the result of the latest lookup.
 * sortIndex picks both the sort label and the sort value, incomeIndex picks both the income label
 * and the income value, and ageIndex picks the age value. The text-named methods and
 * isAuthOnly/setAuthOnly are aliases over that same state.
 */
package net.dalrira;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.Serializable;

/**
 * Search filter stored as indexes. Each label or value getter looks its index up in a string-array
 * resource through App.appContext, so that object must already hold resources when a getter runs.
 */
public class AdvanceSearchCondition implements Serializable{
    private String sortValue;
    private String ageValue;
    private String incomeValue;
    private String sortLabel = "";
    private String weightLabel = "";
    private String incomeLabel = "";
    private boolean photoOnly = false;
    private boolean onlineOnly = false;
    private String heightValue = "0";
    private String weightValue = "0";
    private int sortIndex = 0;
    private int ageIndex = 0;
    /**
     * Setters take any int without a range check, so an index past the end of its array makes the
     * matching getter throw ArrayIndexOutOfBoundsException. Because one index feeds two arrays,
     * they stay paired: sortIndex 2 gives the third entry of sort_by_members as the label and the
     * third entry of sort_by_values as the value.
     */
    private int incomeIndex = 0;
    
    
    /**
     * @return the sortLabel
     */
    public String getSortLabel() {
        // The field is overwritten on every call, so a changed sortIndex shows up on the next call
        // without any reset step.
        sortLabel = App.appContext.getResources().getStringArray(R.array.sort_by_members)[sortIndex];
        return sortLabel;
    }

    
    /**
     * @return the incomeLabel
     */
    public String getIncomeLabel() {
        incomeLabel = App.appContext.getResources().getStringArray(R.array.income)[incomeIndex];
        return incomeLabel;
    }

    public boolean getPhotoOnly() {
		return photoOnly;
	}

	public void setPhotoOnly(boolean photoOnly) {
		this.photoOnly = photoOnly;
	}

	public boolean getOnlineOnly() {
		return onlineOnly;
	}

	public void setOnlineOnly(boolean onlineOnly) {
		this.onlineOnly = onlineOnly;
	}

	

    public String getSortValue() {
        sortValue = App.appContext.getResources().getStringArray(R.array.sort_by_values)[sortIndex];
        return sortValue;
    }

    public String getAgeValue() {
        ageValue = App.appContext.getResources().getStringArray(R.array.age)[ageIndex];
        return ageValue;
    }

    public String getIncomeValue() {
        incomeValue = App.appContext.getResources().getStringArray(R.array.income_values)[incomeIndex];
        return incomeValue;
    }

    public String getHeightValue() {
        heightValue = App.appContext.getResources().getStringArray(R.array.height_values)[ageIndex];
        return heightValue;
    }

    public String getWeightValue() {
        weightValue = App.appContext.getResources().getStringArray(R.array.weight_values)[ageIndex];
        return weightValue;
    }
    
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getAgeIndex() {
        return ageIndex;
    }

    public void setAgeIndex(int ageIndex) {
        this.ageIndex = ageIndex;
    }

    public int getIncomeIndex() {
        return incomeIndex;
    }

    public void setIncomeIndex(int incomeIndex) {
        this.incomeIndex = incomeIndex;
    }

    public String getAgeText() {
        return getAgeValue();
    }

    public String getStudyToText() {
        return getIncomeLabel();
    }

    public String getDistanceText() {
        return getSortLabel();
    }

    /**
     * This reads photoOnly, and setAuthOnly and setPhotoOnly both write it, so whichever setter
     * ran last wins.
     */
    public boolean isAuthOnly() {
        return photoOnly;
    }

    public void setAuthOnly(boolean authOnly) {
        this.photoOnly = authOnly;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }
}
