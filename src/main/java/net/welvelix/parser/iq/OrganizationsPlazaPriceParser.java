/*
 * Collects organization plaza prices from an IQ into a fresh PlazaPriceList and passes it to the
 * listener when parsing ends. parse creates the list before startParse, so during a normal parse
 * the element callbacks see a non-null list. onSetElement and onResultElement handle the same
 * element names with the same rules, so prices are taken whether the IQ arrives as set or result.
 * A change to one handler must be made in the other too, or the two IQ types will give different
 * lists.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.plazanet.PlazaPriceList;
import com.elvavan.cnmeach.util.StringUtil;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsPlazaPriceParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * A new list is made on every parse call, so each listener call receives its own object rather
     * than one filled by an earlier parse.
     */
    private PlazaPriceList priceList;

    @Override
    public void parse(IQ iq, String xml, XmppListener mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        priceList = new PlazaPriceList();

        startParse(iq, xml, this);
    }

    @Override
    public void onErrorElement(String name) {

    }

    @Override
    public void onSetElement(String element) {
        // normal, color, topmost and colorandtop are stored as raw text, even when that text is
        // empty.
        if (element.equals("normal")) {
            String value = readText();
            if (priceList != null) {
                priceList.setNormalPrice(value);
            }
        } else if (element.equals("color")) {
            String value = readText();
            if (priceList != null) {
                priceList.setColorPrice(value);
            }
        } else if (element.equals("topmost")) {
            String value = readText();
            if (priceList != null) {
                priceList.setTopmostPrice(value);
            }
        } else if (element.equals("colorandtop")) {
            String value = readText();
            if (priceList != null) {
                priceList.setColorAndTopPrice(value);
            }
        } else if (element.equals("njd")) {
            String value = readText();
            if (priceList != null) {
                long amount = 0;
                if (!StringUtil.isEmpty(value)) {
                    amount = Long.parseLong(value);
                }
                priceList.setNjdAmount(amount);
            }
        } else if (element.equals("tjd")) {
            String value = readText();
            if (priceList != null) {
                long amount = 0;
                if (!StringUtil.isEmpty(value)) {
                    amount = Long.parseLong(value);
                }
                priceList.setTjdAmount(amount);
            }
        } else if (element.equals("voice")) {
            // voice and othernjd are skipped when empty. Those prices then keep whatever a new
            // PlazaPriceList holds rather than being set to an empty string.
            String value = readText();
            if (priceList != null && !TextUtils.isEmpty(value)) {
                priceList.setSpecialPrice(value);
            }
        } else if (element.equals("othernjd")) {
            String value = readText();
            if (priceList != null && !TextUtils.isEmpty(value)) {
                priceList.setUpgradePrice(value);
            }
        }

    }

    @Override
    public void onGetElement(String element) {

    }

    /**
     * This has the same branches as onSetElement. It reuses the parameter to hold the element's
     * text once the name has been matched.
     */
    @Override
    public void onResultElement(String value) {

        if (value.equals("normal")) {
            value = readText();
            if (priceList != null) {
                priceList.setNormalPrice(value);
            }
        } else if (value.equals("color")) {
            value = readText();
            if (priceList != null) {
                priceList.setColorPrice(value);
            }
        } else if (value.equals("topmost")) {
            value = readText();
            if (priceList != null) {
                priceList.setTopmostPrice(value);
            }
        } else if (value.equals("colorandtop")) {
            value = readText();
            if (priceList != null) {
                priceList.setColorAndTopPrice(value);
            }
        } else if (value.equals("njd")) {
            value = readText();
            if (priceList != null) {
                long amount = 0;
                if (!StringUtil.isEmpty(value)) {
                    amount = Long.parseLong(value);
                }
                priceList.setNjdAmount(amount);
            }
        } else if (value.equals("tjd")) {
            value = readText();
            if (priceList != null) {
                long amount = 0;
                if (!StringUtil.isEmpty(value)) {
                    amount = Long.parseLong(value);
                }
                priceList.setTjdAmount(amount);
            }
        } else if (value.equals("voice")) {
            value = readText();
            if (priceList != null && !TextUtils.isEmpty(value)) {
                priceList.setSpecialPrice(value);
            }
        } else if (value.equals("othernjd")) {
            value = readText();
            if (priceList != null && !TextUtils.isEmpty(value)) {
                priceList.setUpgradePrice(value);
            }
        }


    }

    @Override
    public void onText(String value) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        onComplete();
    }

    /**
     * The list is delivered even when no price element was seen, in which case it is exactly as
     * constructed in parse.
     */
    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            listener.onOrganizationPlazaPriceList(priceList);
        }
    }
}
