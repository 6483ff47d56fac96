/*
 * Loads the option lists for a goods filter screen from the server: brands, goods types, tag
 * groups, collaborators and split types. Each public method shows a loading dialog and builds a
 * request map with controller "c", action "a" and a nested "val" map holding the session key. It
 * posts that map through RSungNet with its own request type. Inside the success handler, the JSON
 * reply is parsed into a result model and turned into CommonKeyValueItem name/value pairs, with an
 * "all" entry placed first in each flat list. Tag groups instead become MGoodsTagModel entries,
 * each with its own item list. The methods share no state beyond the constructor's context, so
 * they can be called in any order.
 */
package rs.dhb.manager.goods.present

import android.content.Context

import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.view.LoadingDialog

import com.rs.dhb.tools.net.RSungNet

import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsBrandResult
import rs.dhb.manager.goods.model.MGoodsCollaboratorResult
import rs.dhb.manager.goods.model.MGoodsSplitTypesResult
import rs.dhb.manager.goods.model.MGoodsTagFullResult
import rs.dhb.manager.goods.model.MGoodsTagModel
import rs.dhb.manager.goods.model.MGoodsTypeResult
import rs.dhb.manager.goods.view.MGoodsFilterView

/**
 * Results go back through the lambda passed to each method; the context is used for the loading
 * dialog and for the network call.
 */
class MGoodsFilterPresenter(private val mView:MGoodsFilterView, private val mContext:Context) {
    // Puts the "all" entry with an empty value at the top of the list
    private fun firstAddAllTitle(list:ArrayList<CommonKeyValueItem>) {
        // Index 0 puts the entry ahead of the mapped items, so three brands from the server give a
        // four-item list starting with "all". It is applied only on the non-empty-data paths and
        // never to tag groups.
        list?.add(0, CommonKeyValueItem(AppConfig.getResString(R.string.string_m_goods_search_all),""))
    }

    /**
     * Fetches the brand list and hands the caller name/value pairs: brand_name becomes the name
     * and brand_id the value.
     */
    fun getGoodsBrand(itemsCallBack:(ArrayList<CommonKeyValueItem>)->Unit) {
        LoadingDialog.show(mContext,"加载中...")
        // The inner map carries only the session key; the outer map names the server controller
        // and action and nests the inner map under "val".
        var map : MutableMap<String,String> = HashMap()
        var skey = AppConfig.msKey
        map.put("skey", skey)
        var map2 : MutableMap<String, Any> = HashMap()
        map2.put("c", "GoodsManager")
        map2.put("a", "getGoodsBrand")
        map2.put("val", map)

        // Only networkSuccess is overridden here, so the callback is invoked only when the request
        // reaches the success handler; other outcomes are left to doPostWithHandleError.
        RSungNet.doPostWithHandleError(mContext, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    // String concatenation turns obj into text before parsing; a null obj becomes
                    // the text "null".
                    var goodsBrandResult: MGoodsBrandResult = JsonUtils.fromJson("" + obj, MGoodsBrandResult::class.java)
                    // Both data and brand_list must be present. If brand_list is present but
                    // empty, the loop adds nothing, and the caller still gets a one-item list
                    // holding just the "all" entry.
                    if(goodsBrandResult?.data!=null && goodsBrandResult?.data?.brand_list!=null) {
                        var brand_model_list = goodsBrandResult.data.brand_list
                        var list = arrayListOf<CommonKeyValueItem>()
                        for (item in brand_model_list){
                            var itemVar= CommonKeyValueItem().apply {
                                this.setName(item.brand_name)
                                this.setValue(item.brand_id)
                            }
                            list?.add(itemVar)
                        }
                        firstAddAllTitle(list)
                        itemsCallBack.invoke(list)
                    }else{
                        var list = arrayListOf<CommonKeyValueItem>()
                        itemsCallBack.invoke(list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    var list = arrayListOf<CommonKeyValueItem>()
                    itemsCallBack.invoke(list)
                }
            }
        }, C.BaseUrl, 2054, map2)
    }

    /**
     * Same flow as getGoodsBrand, but it calls the goodsType action and maps tags_name/tags_id.
     * Only data is null-checked, because data itself is the iterated list.
     */
    fun getGoodsType(itemsCallBack:(ArrayList<CommonKeyValueItem>)->Unit) {
        LoadingDialog.show(mContext,"加载中...")
        var map : MutableMap<String,String> = HashMap()
        var skey = AppConfig.msKey
        map.put("skey", skey)
        var map2 : MutableMap<String, Any> = HashMap()
        map2.put("c", "Admin/AdminSelect")
        map2.put("a", "goodsType")
        map2.put("val", map)

        RSungNet.doPostWithHandleError(mContext, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    var goodsTypeResult: MGoodsTypeResult = JsonUtils.fromJson("" + obj, MGoodsTypeResult::class.java)
                    // An empty data list still produces the single "all" entry; a null one
                    // produces an empty list.
                    if(goodsTypeResult?.data!=null) {
                        var goodsTypeList = goodsTypeResult.data
                        var list = arrayListOf<CommonKeyValueItem>()
                        for (item in goodsTypeList){
                            var itemVar= CommonKeyValueItem().apply {
                                this.setName(item.tags_name)
                                this.setValue(item.tags_id)
                            }
                            list?.add(itemVar)
                        }
                        firstAddAllTitle(list)
                        itemsCallBack.invoke(list)
                    }else{
                        var list = arrayListOf<CommonKeyValueItem>()
                        itemsCallBack.invoke(list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    var list = arrayListOf<CommonKeyValueItem>()
                    itemsCallBack.invoke(list)
                }
            }
        }, C.BaseUrl, 2056, map2)
    }


    /**
     * Builds a two-level structure: each server group becomes an MGoodsTagModel titled with
     * group_name and keyed by group_id. The group's child tags become CommonKeyValueItem entries.
     * Unlike the flat lists, no "all" entry is added at either level.
     */
    fun getGoodsTagFull(itemsCallBack:(ArrayList<MGoodsTagModel>)->Unit) {
        LoadingDialog.show(mContext,"加载中...")
        var map : MutableMap<String,String> = HashMap()
        var skey = AppConfig.msKey
        map.put("skey", skey)
        var map2 : MutableMap<String, Any> = HashMap()
        map2.put("c", "Admin/AdminSelect")
        map2.put("a", "goodsTagFull")
        map2.put("val", map)

        RSungNet.doPostWithHandleError(mContext, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    var goodsTagFullResult: MGoodsTagFullResult = JsonUtils.fromJson("" + obj, MGoodsTagFullResult::class.java)
                    if(goodsTagFullResult?.data!=null) {
                        var goodsTagFullList = goodsTagFullResult.data
                        var list = arrayListOf<MGoodsTagModel>()
                        for (item in goodsTagFullList){
                            var model= MGoodsTagModel().apply {
                                this.setTitle(item.group_name)
                                this.setId(item.group_id)
                            }
                            // Each group gets its own fresh item list, so tags from different
                            // groups never mix.
                            var itemList = arrayListOf<CommonKeyValueItem>()
                            model.setList(itemList)
                            list?.add(model)

                            // A group with a null or empty child list is still added to the
                            // result, just with no items, so it keeps its position in the group
                            // order.
                            if(item.child!=null && item.child.size>0) {
                                var child = item.child
                                for (child_item in child){
                                    itemList?.add(CommonKeyValueItem().apply {
                                        this.setName(child_item.tag_name)
                                        this.setValue(child_item.tag_id)
                                    })
                                }
                            }
                        }
                        // Groups keep the server's order, and so do the tags within each group.
                        itemsCallBack.invoke(list)
                    }else{
                        var list = arrayListOf<MGoodsTagModel>()
                        itemsCallBack.invoke(list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    var list = arrayListOf<MGoodsTagModel>()
                    itemsCallBack.invoke(list)
                }
            }
        }, C.BaseUrl, 2052, map2)
    }

    /**
     * Fetches collaborators and maps collaborator_name/collaborator_id into name/value pairs. It
     * applies the same "all" entry and the same empty-list fallbacks as getGoodsType.
     */
    fun getCollaborator(itemsCallBack:(ArrayList<CommonKeyValueItem>)->Unit) {
        LoadingDialog.show(mContext,"加载中...")
        var map : MutableMap<String,String> = HashMap()
        var skey = AppConfig.msKey
        map.put("skey", skey)
        var map2 : MutableMap<String, Any> = HashMap()
        map2.put("c", "Admin/AdminSelect")
        map2.put("a", "collaborator")
        map2.put("val", map)

        RSungNet.doPostWithHandleError(mContext, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    var result: MGoodsCollaboratorResult = JsonUtils.fromJson("" + obj, MGoodsCollaboratorResult::class.java)
                    // Only data is checked; a null entry inside data would throw during mapping
                    // and fall through to the catch, which returns an empty list.
                    if(result?.data!=null) {
                        var goodsCollaboratorList = result.data
                        var list = arrayListOf<CommonKeyValueItem>()
                        for (item in goodsCollaboratorList){
                            var itemVar= CommonKeyValueItem().apply {
                                this.setName(item.collaborator_name)
                                this.setValue(item.collaborator_id)
                            }
                            list?.add(itemVar)
                        }
                        firstAddAllTitle(list)
                        itemsCallBack.invoke(list)
                    }else{
                        var list = arrayListOf<CommonKeyValueItem>()
                        itemsCallBack.invoke(list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    var list = arrayListOf<CommonKeyValueItem>()
                    itemsCallBack.invoke(list)
                }
            }
        }, C.BaseUrl, 2057, map2)
    }

    /**
     * Fetches split types, mapping each item's name and id directly into the pair. It uses the
     * same request shape, "all" entry and fallbacks as the other flat-list loaders.
     */
    fun getSplitTypes(itemsCallBack:(ArrayList<CommonKeyValueItem>)->Unit) {
        LoadingDialog.show(mContext,"加载中...")
        var map : MutableMap<String,String> = HashMap()
        var skey = AppConfig.msKey
        map.put("skey", skey)
        var map2 : MutableMap<String, Any> = HashMap()
        map2.put("c", "Admin/AdminSelect")
        map2.put("a", "splitTypes")
        map2.put("val", map)

        RSungNet.doPostWithHandleError(mContext, object : NetworkCallback {
            override fun networkSuccess(type: Int, obj: Any?) {
                try {
                    var result: MGoodsSplitTypesResult = JsonUtils.fromJson("" + obj, MGoodsSplitTypesResult::class.java)
                    if(result?.data!=null) {
                        var goodsSplitTypesList = result.data
                        var list = arrayListOf<CommonKeyValueItem>()
                        for (item in goodsSplitTypesList){
                            var itemVar= CommonKeyValueItem().apply {
                                this.setName(item.name)
                                this.setValue(item.id)
                            }
                            list?.add(itemVar)
                        }
                        firstAddAllTitle(list)
                        itemsCallBack.invoke(list)
                    }else{
                        var list = arrayListOf<CommonKeyValueItem>()
                        itemsCallBack.invoke(list)
                    }
                } catch (e: Exception) {
                    // A parse or mapping failure here discards any partially built list; the
                    // caller gets a new empty list, never a half-filled one.
                    e.printStackTrace()
                    var list = arrayListOf<CommonKeyValueItem>()
                    itemsCallBack.invoke(list)
                }
            }
        }, C.BaseUrl, 2055, map2)
    }
}
