/*
 * Turns an XML list of gift items into PointsGood objects and passes them to the callback's
 * onThirdListLoaded. parse resets the state, then feeds the text to parseXml with this object as
 * the event callback. An item start tag opens a new PointsGood, its child tags fill it and the
 * item end tag appends it to goods. At document end, onFinish reports the list.
 */
package net.dorroria.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.PointsGood;
import net.dorroria.BaseXmlParser$XmlParseCallback;

public class ALCheckHotGoodsListResultParser extends BaseHttpParser implements
        BaseXmlParser$XmlParseCallback
{
    private ArrayList goods;
    private PointsGood goodlist;
    private final String parserName = "ALCheckHotGoodsListResultParser";
    /**
     * Reset to 200 by each parse and reported as it is, together with the list.
     */
    private int resultCode2 = 200;
    
    public ALCheckHotGoodsListResultParser()
    {
        
    }
    
    @Override
    public void parse(String context, BaseHttpInfoCallback callback)
    {
        init(callback);
        resultCode2 = 200;
        goodlist = null;
        goods = null;
        goods = new ArrayList();
        parseXml(context, this);
    }
    
    @Override
    public void onStartTag(String tag)
    {
        
        // Child tags write into the PointsGood opened by the last item start tag, so they are
        // expected inside an item.
        if ("item".equals(tag))
        {
            goodlist = new PointsGood();
        } else if ("gift_id".equals(tag))
        {
            // For the id, points and sales fields, 0 is the fallback given to parseIntOrDefault.
            goodlist.setId(NumericUtils.parseIntOrDefault(getText(), 0));
        } else if ("gift_picurl".equals(tag))
        {
            goodlist.setPicUrl(getText());
        } else if ("gift_points".equals(tag))
        {
            goodlist.setPoints(NumericUtils.parseIntOrDefault(getText(), 0));
        } else if ("gift_sales".equals(tag))
        {
            goodlist.setSales(NumericUtils.parseIntOrDefault(getText(), 0));
        } else if ("redirect".equals(tag))
        {
            goodlist.setRedirect(getText());
        }
    }
    
    @Override
    public void onEndTag(String tag)
    {
        
        if ("item".equals(tag))
        {
            goods.add(goodlist);
        }
        
    }
    
    @Override
    public void onDocumentStart()
    {
        
    }
    
    @Override
    public void onDocumentEnd()
    {
        onFinish();
    }
    
    @Override
    protected void onFinish()
    {
        // super.onFinish runs before the list is handed over. With no callback set, the collected
        // list is not reported.
        super.onFinish();
        if (callback != null)
        {
            callback.onThirdListLoaded(goods, resultCode2);
        }
    }
}
