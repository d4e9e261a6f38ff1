/*
 * Keeps the selected and editing flags of a two-level cart consistent: groups (ShoppingCatChange)
 * and items (ShoppingCart), with each group's items stored in the map under the group's
 * getCompanyname(). Whole-cart calls push one flag down to every group and item. Single-item and
 * single-group calls change a flag, then recompute the group flag and the whole-cart flag from the
 * level below. The returned boolean is the whole-cart state for the caller's checkbox or edit
 * label. Every group's company name must map to a non-null list, or the lookups throw.
 */
package com.solranex.ceramicgiftpurchasing.utils;

import android.widget.CheckBox;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCatChange;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ShoppingCartBiz {
    /**
     * 全选按钮点击,要同时刷新商家店铺商品
     * @param listgroup
     * @param listchild
     * @param isSelectAll 当前全选状态
     * @param ivCheck
     * @return
     */
    public static boolean selectAll(
            List<ShoppingCatChange> listgroup, Map<String, List<ShoppingCart>> listchild, boolean isSelectAll, CheckBox ivCheck ) {

        //改变全选框按钮选中否
        checkItem(isSelectAll,ivCheck);

        //循环改变组和子的属性
        for (int i = 0; i < listgroup.size(); i++) {
            //关联改变组
            listgroup.get(i).setGroupSelected(isSelectAll);
            //改变子状态
            for (int j = 0; j < listchild.get(listgroup.get(i).getCompanyname()).size(); j++) {
                // If two groups have the same company name they share one item list, so its items
                // are simply written twice.
                listchild.get(listgroup.get(i).getCompanyname()).get(j).setSelect(isSelectAll);
                Timber.d("@@  j=" + j + "@@@ =" + listchild.get(listgroup.get(i).getCompanyname()).get(j).getName());
            }
        }

        //传出当前改变后的全选状态
        return isSelectAll;
    }


    /**
     * 编辑按钮点击,要同时刷新商家店铺商品
     * @param listgroup
     * @param listchild
     * @param isEditAll 当前全编辑状态
     * @param textView
     * @return
     */
    public static boolean EditAll(
            List<ShoppingCatChange> listgroup, Map<String, List<ShoppingCart>> listchild, boolean isEditAll, TextView textView ) {

        //改变编辑按钮文字
        editItem(isEditAll,textView);

        //循环改变组和子的属性
        for (int i = 0; i < listgroup.size(); i++) {
            //关联改变组
            listgroup.get(i).setEditing(isEditAll);
            //改变子状态
            for (int j = 0; j < listchild.get(listgroup.get(i).getCompanyname()).size(); j++) {
                // Sets every item of this group to the cart-wide editing value, after editItem has
                // already switched the label text.
                listchild.get(listgroup.get(i).getCompanyname()).get(j).setEdit(isEditAll);
                Timber.d("@@  j=" + j + "@@@ =" + listchild.get(listgroup.get(i).getCompanyname()).get(j).getName());
            }
        }

        //传出当前改变后的全编辑状态
        return isEditAll;
    }



    /**
     * 遍历组 商家店
     *
     * @param list 组列表
     * @return 选中状态（是否全选，如果只有一个未选中则为不全选）
     */
    private static boolean isSelectAllGroup(List<ShoppingCatChange> list) {

        //当某一个组店铺为非选中时，全选默认为未选中
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isGroupSelected();
            if (!isSelectGroup) {
                return false;
            }
        }
        // An empty group list counts as all selected, so a cart with no groups returns true.
        return true;
    }


    /**
     * 遍历组 商家店
     *
     * @param list 组列表
     * @return 编辑状态（是否全部编辑，如果只有一个未编辑则为不全编辑）
     */
    private static boolean isEditAllGroup(List<ShoppingCatChange> list) {

        //当某一个组店铺为非编辑时，全编辑默认为未编辑
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isEditing();
            if (!isSelectGroup) {
                return false;
            }
        }
        // As with selection, an empty list yields true.
        return true;
    }


    /**
     * 判断子列表是否全部选中
     * @return true：全部选中；false:有未选中
     */
    private static boolean isSelectAllChild(List<ShoppingCart> list) {
        //当有一个为非选中时，默认全部选中为非选中
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isSelect();
            if (!isSelectGroup) {
                return false;
            }
        }
        // A group with no items counts as fully selected.
        return true;
    }

    /**
     *  item点击或选框点击触发
     *  1 点击子刷新本组
     *  2 刷新全部组
     *  @param groudPosition 组在listview位置
     *  @param childPosition 子在listview位置
     *  @return isSelectAll 全选状态
     */
    public static boolean selectOne(
            List<ShoppingCatChange> list, Map<String, List<ShoppingCart>> listchild, int groudPosition, int childPosition) {

        boolean isSelectd = listchild.get(list.get(groudPosition).getCompanyname()).get(childPosition).isSelect();
        isSelectd = !isSelectd; //点击后状态相反
        // The flipped flag must be written back before the group check below reads it. Example: a
        // group has three items and two are selected; clicking the third gives true, so the group
        // becomes selected, and the result is true only if every other group is selected too.
        listchild.get(list.get(groudPosition).getCompanyname()).get(childPosition).setSelect(isSelectd);

        //刷新本组的状态
        boolean isSelectCurrentGroup = isSelectAllChild(listchild.get(list.get(groudPosition).getCompanyname()));
        // The group flag is derived from its items here and is never toggled directly.
        list.get(groudPosition).setGroupSelected(isSelectCurrentGroup);

        //刷新全部组状态
        boolean isSelectAll = isSelectAllGroup(list);

        return isSelectAll;
    }

    /**
     * 组Item点击，1 刷新为全组，2 刷新全部组
     * @param list
     * @param listchild
     * @param groudPosition
     * @return
     */
    public static boolean selectGroup(
            List<ShoppingCatChange> list, Map<String, List<ShoppingCart>> listchild, int groudPosition) {

        //取出本组的选中状态，改变（相反状态）再赋值改变本组,及其下面的所有子的状态
        boolean isSelected = list.get(groudPosition).isGroupSelected();
        isSelected = !isSelected;
        // The group's new flag is forced onto every item, which replaces any mixed state.
        list.get(groudPosition).setGroupSelected(isSelected);

        for (int i = 0; i < listchild.get(list.get(groudPosition).getCompanyname()).size(); i++) {
            listchild.get(list.get(groudPosition).getCompanyname()).get(i).setSelect(isSelected);
        }

        //刷新全部组
        boolean isSelectAll = isSelectAllGroup(list);
        return isSelectAll;
    }

    /**
     * 组编辑点击，1 刷新为全组，2 刷新全部组
     * @param list
     * @param listchild
     * @param groudPosition
     * @return
     */
    public static boolean editGroup(
            List<ShoppingCatChange> list, Map<String, List<ShoppingCart>> listchild, int groudPosition) {

        //取出本组的编辑状态，赋值改变本组,及其下面的所有子的状态
        boolean isSelected = list.get(groudPosition).isEditing();

        // Does not invert the flag: it copies the group's current editing flag to the group and
        // its items, so the caller sets the group's flag beforehand.
        list.get(groudPosition).setEditing(isSelected);

        for (int i = 0; i < listchild.get(list.get(groudPosition).getCompanyname()).size(); i++) {
            listchild.get(list.get(groudPosition).getCompanyname()).get(i).setEdit(isSelected);
        }

        //刷新全部组
        boolean isSelectAll = isEditAllGroup(list);
        // True only when every group is in editing mode.
        return isSelectAll;
    }

    /**
     * 改变全选项状态
     * @param isSelect
     * @return
     */
    public static boolean checkItem(boolean isSelect, CheckBox ivCheck ){

        if(isSelect){
            ivCheck.setChecked(true);
        }
        else{
            ivCheck.setChecked(false);
        }
        // Returns the input unchanged, so callers can use the call inline as the new cart-wide
        // state.
        return isSelect;
    }

    public static boolean editItem(boolean isSelect, TextView tvEdit ){

        // The label shows the first text while in editing mode and the second text otherwise.
        if(isSelect){
            tvEdit.setText("完成");
        }
        else{
            tvEdit.setText("编辑");
        }
        return isSelect;
    }

    /**
     * 查询选中商品种类数量，及总价
     * @param listGoods
     * @param listchild
     * @return [0]：种类数量；[1]：总价
     */
    public static String[] getShoppingCount(List<ShoppingCatChange> listGoods, Map<String, List<ShoppingCart>> listchild){

        // Index 0 holds the number of selected item lines and index 1 the accumulated total, both
        // as strings returned by DecimalUtil.
        String[] infos = new String[2];
        String selectedCount = "0";
        // Both values start as the literal "0", so with nothing selected the result stays exactly
        // "0" and "0".
        String selectedMoney = "0";
        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listchild.get(listGoods.get(i).getCompanyname()).size(); j++) {
                boolean isSelectd = listchild.get(listGoods.get(i).getCompanyname()).get(j).isSelect();
                if(isSelectd){
                    //总价
                    String price = listchild.get(listGoods.get(i).getCompanyname()).get(j).getPrice();
                    String num = listchild.get(listGoods.get(i).getCompanyname()).get(j).getNumber();
                    String countMoney = DecimalUtil.multiply(price, num);
                    selectedMoney = DecimalUtil.add(selectedMoney, countMoney);

                    //数目
                    selectedCount = DecimalUtil.add(selectedCount,"1");
                }
            }
        }
        infos[0] = selectedCount;
        infos[1] = selectedMoney;
        return infos;
    }

    /**
     * 是否有选中的商品
     * @param listGoods
     * @param listchild
     * @return true：有选中商品；false：没有
     */
    public static boolean hasSelectedGoods(List<ShoppingCatChange> listGoods, Map<String, List<ShoppingCart>> listchild){

        String count = ShoppingCartBiz.getShoppingCount(listGoods, listchild)[0];
        // Works because the count stays the literal "0" when no item is selected; any selected
        // item replaces it with a DecimalUtil result.
        return ! "0".equals(count);
    }

}
