/*
 * Lazily created single instance that holds the display values for a data sync progress dialog:
 * icon, titles, description, progress values, button labels, warning text and completion flags. It
 * holds state only, with getters and setters and no behaviour. Every caller of getInstance gets
 * the same object, so a value set by one caller is seen by all others.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.util.lang.LanguageBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JDialogProgressExData {

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     * The fields initialise at creation, so the first call also loads the icon resource and the
     * bundle strings.
     */
    public static JDialogProgressExData getInstance() {
        if (null == sInstance) {
            sInstance = new JDialogProgressExData();
        }
        return sInstance;
    }

    /***
     * 辅助栏位
     */
    private int mCurrentIndex = 1;
    /***
     * dialog renderer
     */
    private Icon mIcon = new ImageIcon(getClass().getResource(
            "/Resource/Common/WaitingIcon.png"));
    /**
     * Placeholder texts that stay in effect until setmTitle or setmDescription is called.
     */
    private String mTitle = "Title";
    private String mDescription = "Description";
    /**
     * Progress value for the current item. It starts at 0 and is kept separately from
     * totalProgressBarValue, which holds the overall progress.
     */
    private int mValue = 0;
    /**
     * Starts false, so the progress value is hidden unless setIsValueVisible(true) is called.
     */
    private boolean isValueVisible = false;
    private boolean isFinishedFontColor = false;
    private int totalProgressBarValue = 0;

    // main dialog
    private String mMainTitle = "Data Sync";
    /***
     * 顶部确认按钮
     */
    private String mMainConfirm = LanguageBundle.getBundle().getString("OK");
    /***
     * 顶部停止按钮
     */
    private String mMainStop = "Stop Syncing";
    /***
     * 同步完成
     */
    private boolean isAllComplete = false;
    /***
     * 同步警告文字
     */
    private String mWarning = LanguageBundle.getBundle().getString(
            "Sync_DialogDonotClose");
    /**
     * Starts true, so the warning text is shown until setIsWarningVisible(false) is called.
     */
    private boolean isWarningVisible = true;

    // Lazy instance
    private static JDialogProgressExData sInstance;

    public boolean isIsAllComplete() {
        return isAllComplete;
    }

    /**
     * Starts false. Setting it to true records that the whole sync has finished.
     */
    public void setIsAllComplete(boolean isAllComplete) {
        this.isAllComplete = isAllComplete;
    }

    public boolean isIsValueVisible() {
        return isValueVisible;
    }

    public void setIsValueVisible(boolean isValueVisible) {
        this.isValueVisible = isValueVisible;
    }

    public int getmCurrentIndex() {
        return mCurrentIndex;
    }

    public void setmCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public Icon getmIcon() {
        return mIcon;
    }

    public void setmIcon(Icon mIcon) {
        this.mIcon = mIcon;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmValue() {
        return mValue;
    }

    public void setmValue(int mValue) {
        this.mValue = mValue;
    }

    public boolean isFinishedFontColor() {
        return isFinishedFontColor;
    }

    /**
     * The argument is stored in isFinishedFontColor, whatever its parameter name says.
     */
    public void setIsFinishedFontColor(boolean isWaitingFontStyle) {
        this.isFinishedFontColor = isWaitingFontStyle;
    }

    public String getmMainConfirm() {
        return mMainConfirm;
    }

    public void setmMainConfirm(String mMainConfirm) {
        this.mMainConfirm = mMainConfirm;
    }

    public String getmMainStop() {
        return mMainStop;
    }

    public void setmMainStop(String mMainStop) {
        this.mMainStop = mMainStop;
    }

    public String getmMainTitle() {
        return mMainTitle;
    }

    public void setmMainTitle(String mMainTitle) {
        this.mMainTitle = mMainTitle;
    }

    public int getTotalProgressBarValue() {
        return totalProgressBarValue;
    }

    /**
     * Nothing here limits the value to a range. It is stored exactly as passed.
     */
    public void setTotalProgressBarValue(int totalProgressBarValue) {
        this.totalProgressBarValue = totalProgressBarValue;
    }

    public boolean isIsWarningVisible() {
        return isWarningVisible;
    }

    public void setIsWarningVisible(boolean isWarningVisible) {
        this.isWarningVisible = isWarningVisible;
    }

    public String getmWarning() {
        return mWarning;
    }

    public void setmWarning(String mWarning) {
        this.mWarning = mWarning;
    }
}
