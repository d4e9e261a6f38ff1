/*
 * Central list of server endpoint URLs and one download folder path. Most entries append an action
 * name to the Ips base. Seller-side and goods-side actions go through SellerIp and ProductIp,
 * which add a "seller/" or "goods/" segment, and the web pages hang off webIp under /APPWeb/.
 * Fields declared in an interface are implicitly public static final, so every entry here is a
 * constant.
 */
package com.solranex.ceramicgiftpurchasing.base;

import android.os.Environment;

/**
 * Ips and webIp are compile-time string constants, so every entry built only from them and
 * literals is also a compile-time constant. Such constants are inlined into the classes that use
 * them, so changing a base address requires recompiling those classes.
 */
public interface BaseConstants {

    /**
     * Base address for the interface actions. It ends with a slash, so action names are appended
     * without one.
     */
    public static String Ips = "http://test.shop.example/interface/";
    /**
     * Has no trailing slash, so each page path below begins with one.
     */
    public static String webIp = "http://test.shop.example";

    public static String SellerIp = Ips + "seller/";
    public static String ProductIp = Ips + "goods/";

    /**
     * Ends with the ID= query parameter, so callers append the identifier value directly.
     */
    public static String ImageviewUrl = Ips + "DigitalVerification?ID=";

    public static String getverifycode = Ips + "getverifycode";// 获取验证码
    public static String GetPhoneCode = Ips + "GetPhoneCode";// 验证手机号
    public static String ProductScreening = Ips + "ProductScreening";//产品筛选

    public static String producingarea = Ips + "producingarea";
    public static String companysynopsis = Ips + "companysynopsis";
    public static String companyofgoods = Ips + "companyofgoods";
    public static String brandlist = Ips + "brandlist";
    public static String getdepositbalance = Ips + "getdepositbalance";
    public static String AccountInfo = Ips + "AccountInfo";//商家获取提现信息
    public static String BindOutAccountInfo = Ips + "BindOutAccountInfo";//读取所有绑定账号
    public static String UnBindOutAccountInfo = Ips + "UnBindOutAccountInfo";//解绑绑定的提现账号
    public static String GetOutAccountInfo = Ips + "GetOutAccountInfo";//取现
    public static String setdefaultcontact = Ips + "setdefaultcontact";
    public static String removecontact = Ips + "removecontact";
    public static String updatecontact = Ips + "updatecontact";
    public static String getcontactperson = Ips + "getcontactperson";
    public static String addcontact = Ips + "addcontact";
    public static String perfectinfo = Ips + "perfectinfo";
    public static String rceiveaddresslist = Ips + "rceiveaddresslist";
    public static String defaultrceiveaddress = Ips + "defaultrceiveaddress";
    public static String detelerceiveaddress = Ips + "detelerceiveaddress";
    public static String addreceiveaddress = Ips + "addreceiveaddress";
    public static String updateceiveaddress = Ips + "updateceiveaddress";

    public static String searchhotword = Ips + "searchhotword";
    public static String searchrecommend = Ips + "searchrecommend";
    public static String searchgoods = Ips + "searchgoods";
    public static String searchcompany = Ips + "searchcompany";

    /**
     * The field name and the path differ here. addgood points to the addshoppingcart action, while
     * addgoods further down points to addgood.
     */
    public static String addgood = Ips + "addshoppingcart";
    public static String addcustomizationgood = Ips + "addcustomizationgood";
    public static String modifycustomizationgood = Ips + "modifycustomizationgood";
    public static String deletegood = Ips + "deletegood";
    public static String shoppingcart = Ips + "shoppingcart";
    /**
     * The same action name resolves under different segments: orderlist becomes Ips +
     * "goods/orderlist", while orderlistmai becomes Ips + "seller/orderlist".
     */
    public static String orderlist = ProductIp + "orderlist";
    public static String orderlistmai = SellerIp + "orderlist";
    public static String addcustom = Ips + "addcustom";
    public static String customlist = Ips + "customlist";
    public static String modifymomeny = Ips + "modifymomeny";
    public static String pay = Ips + "pay";
    public static String paycash = Ips + "paycash";
    public static String appraisal = Ips + "appraisal";
    public static String getparameter = Ips + "getparameter";
    public static String cancelorder = Ips + "cancelorder";
    /**
     * Resolves under the seller segment, whereas cancelorderlist below resolves directly under
     * Ips.
     */
    public static String cancelorderlists = SellerIp + "cancelorderlist";
    public static String tradelogmai = SellerIp + "tradelog";
    public static String productnumber = SellerIp + "productnumber";
    public static String ordertime = Ips + "ordertime";
    public static String ordernumber = Ips + "ordernumber";
    public static String ordernumbers = SellerIp + "ordernumber";
    public static String customdetail = Ips + "customdetail";
    public static String sellergoodlist = Ips + "sellergoodlist";
    public static String sellercustomlist = Ips + "sellercustomlist";
    public static String likegoods = Ips + "likegoods";
    public static String payment = Ips + "payment";
    public static String cancelordermai = SellerIp + "cancelorder";
    public static String cancelorderdetail = Ips + "cancelorderdetail";
    public static String abnormaldetail = Ips + "abnormaldetail";
    public static String applyjoin = Ips + "applyjoin";
    public static String commintcomment = Ips + "commintcomment";
    public static String commintobjection = Ips + "commintobjection";
    public static String intervene = Ips + "intervene";
    public static String getdetail = Ips + "getdetail";
    public static String cancelobjection = Ips + "cancelobjection";
    public static String cancelorderlist = Ips + "cancelorderlist";
    public static String paycancelorder = Ips + "paycancelorder";
    /**
     * Holds exactly the same URL as paycancelorder.
     */
    public static String paycancelorders = Ips + "paycancelorder";
    public static String getbalance = Ips + "getbalance";
    public static String delayreceipt = Ips + "delayreceipt";//延迟收货
    public static String getfeedbacklist = Ips + "getfeedbacklist";//意见反馈列表
    public static String uploadfeedback = Ips + "uploadfeedback";//提交建议反馈

    public static String register = Ips + "RegisterNew";// 注册
    public static String update = Ips + "update";// 修改
    public static String login = Ips + "login";// 登录
    public static String LoginNew = Ips + "LoginNew";// 登录
    public static String resetpassword = Ips + "resetpassword";// 重置密码

    public static String companycellectlist = SellerIp + "companycellectlist";
    public static String submitorder = Ips + "submitorder";
    /**
     * The path segment is written Deleteorder with a capital D, and deleteordermai uses the same
     * spelling under SellerIp.
     */
    public static String deleteorder = Ips + "Deleteorder";
    public static String deleteordermai = SellerIp + "Deleteorder";
    public static String tradelog = Ips + "tradelog";

    public static String customdelete = Ips + "customdelete";//删除定制记录
    public static String companysynopsisdetail = Ips + "companysynopsisdetail";//公司详情
    public static String activitys = webIp + "/APPWeb/LatestActivity";// 最新活动
    public static String detail = webIp + "/APPWeb/WorksDetail";// 作品详情
    public static String download = webIp + "/APPWeb/DownLoad";// 下载相关
    public static String about = webIp + "/APPWeb/AboutUs";// 关于品牌
    public static String version = webIp + "/APPWeb/VersionRecord";// 版本号记录
    public static String ExpCompany = webIp + "/APPWeb/ExpCompany";// 快递公司

    public static String HomeGood = Ips + "HomeGood";// 首页好货
    public static String applyUnfreezeDeposit = Ips + "applyUnfreezeDeposit";
    public static String likegoodslist = Ips + "likegoodslist";
    public static String companycollectlist = Ips + "companycollectlist";
    /**
     * Despite the mai suffix, this is built on Ips rather than SellerIp, so it equals
     * companycollectlist.
     */
    public static String companycollectlistmai = Ips + "companycollectlist";
    public static String likegoodsdetail = Ips + "likegoodsdetail";
    public static String customreply = Ips + "customreply";
    public static String reply = Ips + "reply";
    public static String avatarupload = Ips + "avatarupload";
    public static String businesslicenceupload = Ips + "businesslicenceupload";
    public static String returngoods = Ips + "returngoods";
    public static String sendgoods = Ips + "sendgoods";
    public static String returngoodsse = SellerIp + "returngoods";
    /**
     * Points to an external express-tracking host rather than Ips, so changing the base address
     * does not affect it.
     */
    public static String query = "http://api.jisuapi.com/express/query";
    public static String returngoodpay = Ips + "returngoodpay";
    public static String advertisementlist = Ips + "advertisementlist";// 广告
    public static String updatemobile = Ips + "updatemobile";
    public static String updateuserinfo = Ips + "updateuserinfo";
    public static String modifyaddgood = Ips + "modifyaddgood";
    public static String addgoods = Ips + "addgood";
    public static String upshelves = Ips + "upshelves";
    public static String downshelves = Ips + "downshelves";
    public static String sticktop = Ips + "sticktop";
    public static String getrechargeinfo = Ips + "Getrechargeinfo";
    public static String bindpersonaccount = Ips + "bindpersonaccount";
    public static String bindcompanyaccount = Ips + "bindcompanyaccount";

    public static String numberoperating = Ips + "numberoperating";
    public static String operatcollectcompany = Ips + "operatcollectcompany";
    public static String operatlikegoods = Ips + "operatlikegoods";
    public static String getdepositdetail = Ips + "getdepositdetail";
    /**
     * Not a compile-time constant. It is evaluated when the interface is first initialized, from
     * the external storage root, and has no trailing separator, so a file name appended to it
     * needs a leading slash.
     */
    public static String SAVE_APK_PATH = Environment.getExternalStorageDirectory()
            + "/TCLGDownloads";

}
