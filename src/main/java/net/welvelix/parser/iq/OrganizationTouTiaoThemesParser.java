/*
 * Collects TouTiao themes and durations from an IQ reply into one OrganizationTouTiaoThemes and
 * passes it to onOrganizationTouTiaoThemes. A themes or durations element starts a new list and
 * raises its flag. Each item is built as a theme or a duration object according to whichever flags
 * are raised. onText, given a section name, stores that section's list and lowers its flag. onEnd
 * triggers onComplete, which delivers the result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.OrganizationTouTiaoThemes;
import net.dalrira.OrganizationTouTiaoThemesDurations;
import net.dalrira.OrganizationTouTiaoThemesTheme;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 *
 * 头条主题获取Parser
 */
public class OrganizationTouTiaoThemesParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    private final String parserName = "OrganizationTouTiaoThemesParser";
    private OrganizationTouTiaoThemes themes;
    private ArrayList themeList;
    private ArrayList durationList;
    /**
     * Section flags start false in the constructor and are cleared only in onText, not in parse.
     */
    private boolean inThemes;
    private boolean inDurations;

    public OrganizationTouTiaoThemesParser() {
        inThemes = false;
        inDurations = false;
    }

    public void parse(IQ iq, String body, XmppListener xmppListener) {
        super.parse(iq, body, xmppListener);
        iqType = iq.getType();
        listener = xmppListener;
        themes = new OrganizationTouTiaoThemes();
        startParse(iq, body, this);
    }

    public void onErrorElement(String s) {
    }

    public void onSetElement(String s) {
    }

    public void onGetElement(String s) {
    }

    public void onResultElement(String s) {
        if ("themes".equals(s))
        {
            themeList = new ArrayList();
            inThemes = true;
            // The theme list is attached as soon as it is created and again when the section
            // closes, so themes are present even if the closing is never reported. Durations are
            // attached only in onText.
            themes.setThemes(themeList);
        } else
        if ("durations".equals(s))
        {
            durationList = new ArrayList();
            inDurations = true;
        } else
        if ("item".equals(s))
        {
            // Two independent ifs, so an item is added to every list whose flag is up.
            if (inThemes)
            {
                OrganizationTouTiaoThemesTheme theme = new OrganizationTouTiaoThemesTheme();
                String temp = getTagValue("theme");
                // The theme number falls back to 0 when missing or non-numeric; name and fileid
                // stay strings.
                theme.setTheme(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("name");
                theme.setName(temp);
                temp = getTagValue("fileid");
                theme.setFileId(temp);
                themeList.add(theme);
            }
            if (inDurations)
            {
                OrganizationTouTiaoThemesDurations durations = new OrganizationTouTiaoThemesDurations();
                String temp = getTagValue("seconds");
                // seconds and jindou are parsed to int with 0 as the fallback, while desc is kept
                // as a string.
                durations.setSeconds(NumericUtils.parseIntOrDefault(temp, 0));
                temp = getTagValue("desc");
                durations.setDesc(temp);
                temp = getTagValue("jindou");
                durations.setJindou(NumericUtils.parseIntOrDefault(temp, 0));
                durationList.add(durations);
            }
        }
    }

    /**
     * Serves as the section-closing signal that stores a finished list and stops later items from
     * joining it.
     */
    public void onText(String s) {
        if ("themes".equals(s)) {
            themes.setThemes(themeList);
            inThemes = false;
        } else
        if ("durations".equals(s)) {
            themes.setDurations(durationList);
            inDurations = false;
        }
    }

    public void onStart() {
    }

    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null)
            listener.onOrganizationTouTiaoThemes(themes);
    }
}
