/*
 * Parses the gift catalogue reply into a list of Gifts and a list of GiftCategory entries, and
 * passes both with the error code to onListEvent. parse resets the code and creates empty lists
 * before startParse. In onSetElement an item element starts a new currentGift filled from its
 * attributes, desc and desc2 elements add text to that same gift, and a kind element adds a
 * category. The gift is appended to the list only when onText reports item, so the two callbacks
 * share currentGift and must arrive in that order.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 信息：解析本地礼物iq包的信息
 */

public class UpdateLocalGiftsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {


    /**
     * Holds the gift under construction, from its item start in onSetElement until the onText call
     * that appends it; desc and desc2 write into whichever gift it holds.
     */
    private Gifts currentGift;
    private ArrayList gifts;
    private ArrayList categories;

    @Override
    public void parse(IQ stanza, String body,  XmppEventListener2 listener) {
        errorCode=0;
        gifts = null;
        categories = null;

        gifts = new ArrayList();
        categories = new ArrayList();
        this.listener = listener;

        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String s) {
        if(s.equals("item"))
        {
            currentGift = new Gifts();
            String id=getTagValue("id");
            currentGift.setId(id);
            String url2=getTagValue("url2");
            currentGift.setUrl2(url2);
            String name=getTagValue("name");
            currentGift.setName(name);
            String price=getTagValue("price");
            currentGift.setPrice(price);
            String vip1rice=getTagValue("vip1rice");
            currentGift.setVip1Price(vip1rice);
            String vip2price=getTagValue("vip2price");
            currentGift.setVip2Price(vip2price);
            String vip3price=getTagValue("vip3price");
            currentGift.setVip3Price(vip3price);
            String type=getTagValue("type");
            currentGift.setType(type);
            String exchangeCount = getTagValue("exchangecount");
            currentGift.setExchangeCount(exchangeCount);
            String precious=getTagValue("precious");
            currentGift.setPrecious(precious);
            String points=getTagValue("points");
            currentGift.setPoints(points);
            String kind=getTagValue("kind");
            currentGift.setKind(kind);
            String timer=getTagValue("timer");
            // These flags compare against the exact string true, so a value such as 1 or TRUE
            // gives false.
            currentGift.setTimer("true".equals(timer));
            String limited = getTagValue("limit");
            currentGift.setLimit("true".equals(limited));

            String index=getTagValue("index");
            currentGift.setIndex(index);
            String sale=getTagValue("sale");
            currentGift.setSale(sale);
            String mingren=getTagValue("mingren");
            currentGift.setCelebrity("true".equals(mingren));
            String hot=getTagValue("hot");
            currentGift.setHot("true".equals(hot));
            String moneytype=getTagValue("moneytype");
            currentGift.setMoneyType(moneytype);

            String customize=getTagValue("customize");
            // Unlike the true/false flags above, these three accept only 1; any other value or a
            // missing attribute never calls the setter, so the Gifts object keeps its own value.
            if(!TextUtils.isEmpty(customize)){
                if("1".equals(customize)){
                    currentGift.setCustomize(true);
                }
            }
            String mar=getTagValue("mar");
            if(!TextUtils.isEmpty(mar)){
                if("1".equals(mar)){
                    currentGift.setMar(true);
                }
            }

            String is_discount=getTagValue("is_discount");
            if(!TextUtils.isEmpty(is_discount)){
                if("1".equals(is_discount)){
                    currentGift.setDiscounted(true);
                }
            }

            String discount=getTagValue("discount");
            currentGift.setDiscount(discount);

            String discount_end=getTagValue("discount_end");
            // A missing or unparseable discount_end falls back to the current time in whole
            // seconds; for example, 5,000 ms since the epoch gives 5.
            currentGift.setDiscountEnd(NumericUtils.parseLongOrDefaultLong(discount_end, System.currentTimeMillis() / 1000));
            String backpic = getTagValue("backpic");
            currentGift.setBackPic(backpic);

        }else if("desc".equals(s)){
            String desc=readText();
            currentGift.setDesc(desc);
        }
        else if("desc2".equals(s)){
          String desc2=readText();
          currentGift.setDesc2(desc2);
        }
        else if(s.equals("kind")){
            // Categories are collected separately from items; the kind attribute read for each
            // gift above is stored on the gift and is not linked to this list here.
            GiftCategory category = new GiftCategory();
            String id = getTagValue("id");
            category.setId(id);
            String catetName = getTagValue("desc");
            category.setDesc(catetName);
            String catetIcon2 = getTagValue("pic2");
            category.setPic2(catetIcon2);
            String cateIcon3 = getTagValue("pic3");
            category.setPic3(cateIcon3);
            categories.add(category);

        }
    }

    @Override
    public void onGetElement(String s) {

    }

    @Override
    public void onResultElement(String s) {

    }

    @Override
    public void onText(String s) {
        // Appending here rather than at the item start means a gift enters the list after its desc
        // and desc2 have been set.
        if("item".equals(s)){
            gifts.add(currentGift);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if(listener != null){
            listener.onListEvent(errorCode, gifts, categories);
        }
    }
}
