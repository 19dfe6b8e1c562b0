/*
 * Holds a table from numeric error codes to Chinese user-facing messages and shows server error
 * text as toasts. The constructor fills the table through populateMessages. handleResponse parses
 * a JSON response body with fastjson and takes the "info" text from a nested "data" object when
 * that is present, or else from the top level. It then displays that text through ToastHelper, and
 * showMessage displays any given text the same way.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * Keyed by error code; values are strings, though the declared type allows any Object.
     */
    private Map<Integer,Object> errorMessages;

    /**
     * The table is complete as soon as an instance exists, so callers need no separate setup call.
     */
    public  ErrorMessages()
    {
        this.populateMessages();
    }

    public void populateMessages()
    {
        // Assigning a new HashMap each time means a repeated call rebuilds the table from scratch
        // rather than merging into the old one.
        errorMessages=new HashMap<Integer, Object>();
        // The only negative code in the table.
        errorMessages.put(-1,"网络连接失败，无法进入房间");

        // Codes fall into separate blocks: 1 to 9, then 101 to 213, then a few scattered codes and
        // the 1001, 2007 and 3001 to 3006 entries; a get for any other code returns null from the
        // map.
        errorMessages.put(1,"请求Url错误");
        errorMessages.put(2,"请求协议错误");
        errorMessages.put(3,"认证错误");
        errorMessages.put(4,"参数错误");
        errorMessages.put(5,"数据库操作错误");
        errorMessages.put(6,"信息校验错误");
        errorMessages.put(7,"文件系统操作错误");
        errorMessages.put(8,"上传文件错误");
        errorMessages.put(9,"数据格式错误");

        errorMessages.put(101,"用户不存在");
        errorMessages.put(102,"用户没有操作的权限");
        errorMessages.put(103,"聊天服务器返回错误信息");
        errorMessages.put(104,"无法连接聊天服务器");
        errorMessages.put(105,"房间不存在");
        errorMessages.put(106,"用户未登录");
        errorMessages.put(107,"当前房间直播中");
        errorMessages.put(108,"当前房间没有直播");
        errorMessages.put(109,"数据不存在");
        errorMessages.put(110,"删除数据失败");
        errorMessages.put(111,"用户已经登录");
        errorMessages.put(112,"第三方登录返回错误");
        errorMessages.put(113,"用户未激活");
        errorMessages.put(114,"用户已经从房间踢出");
        errorMessages.put(115,"验证码输入错误");
        errorMessages.put(116,"验证串失效");
        errorMessages.put(117,"用户名已经存在");
        errorMessages.put(118,"您已经是签约主播");
        errorMessages.put(119,"是签约家族主播");
        errorMessages.put(120,"您申请的签约还在审核中");
        errorMessages.put(121,"不是签约主播");
        errorMessages.put(122,"签约家族在审核中");
        errorMessages.put(123,"账户未冻结");
        errorMessages.put(124,"已冻结或未签约");
        errorMessages.put(125,"昵称已经存在");
        errorMessages.put(126,"昵称全为数字");
        errorMessages.put(127,"请求失效");
        errorMessages.put(128,"该手机号已绑定账号");
        errorMessages.put(129,"未绑定邮箱");
        errorMessages.put(130,"获取房间列表参数错误");
        errorMessages.put(131,"家族不存在");
        // The message embeds an HTML line-break tag as part of its text, and the map stores it
        // verbatim.
        errorMessages.put(132,"您已经是家族主播</br>请退出家族后再来创建");
        errorMessages.put(133,"创建的家族正在审核中");
        errorMessages.put(134,"未冻结状态");
        errorMessages.put(135,"已处于冻结状态");
        errorMessages.put(136,"已经有家族");
        errorMessages.put(137,"没有家族");
        errorMessages.put(138,"座位数值不够大");
        errorMessages.put(139,"聊豆不足,您可以通过签到和日常任务获取");
        errorMessages.put(140,"聊币不足");
        errorMessages.put(141,"收益不足");
        errorMessages.put(142,"家族长信息错误");
        errorMessages.put(143,"用户权限不足");
        errorMessages.put(144,"家族长无法退出家族");
        errorMessages.put(145,"不是该主播的族长");
        errorMessages.put(146,"家族与主播不对应");
        errorMessages.put(147,"不是签约主播，无法加入");
        errorMessages.put(148,"不是家族长");
        errorMessages.put(149,"不能对自己操作");
        errorMessages.put(150,"该用户已被关注");
        errorMessages.put(151,"多个连续操作步骤失败");
        // Same text as code 136; messages in this table are not unique, as with 3003 and 3004
        // below, so a message cannot be mapped back to a single code.
        errorMessages.put(152,"已经有家族");
        errorMessages.put(153,"您申请的家族还在审核中");
        errorMessages.put(154,"申请记录不存在");
        errorMessages.put(155,"已经是签约主播");
        errorMessages.put(156,"权限不对");
        errorMessages.put(157,"该座驾不存在");
        errorMessages.put(158,"今天您的魅力已经送完,请明天继续赠送");
        errorMessages.put(159,"没有任何数据");
        errorMessages.put(160,"安全问题修改失败");
        errorMessages.put(161,"您已经购买了黄金守护");
        errorMessages.put(162,"分享时未关注该主播");
        errorMessages.put(163,"当前没有已创建的家族，无法加入");
        errorMessages.put(164,"使用第三方登录，无法修改密码");
        errorMessages.put(165,"未找到该座驾信息");
        errorMessages.put(166,"座驾状态已经是这个状态");
        errorMessages.put(167,"座驾已经过期");
        errorMessages.put(168,"未绑定手机");
        errorMessages.put(169,"手机验证码发送失败");
        errorMessages.put(170,"已经有绑定手机");
        errorMessages.put(171,"您的家族名重名");
        errorMessages.put(172,"您的家族徽章重名");
        errorMessages.put(173,"缺少需要的照片");
        errorMessages.put(174,"VIP等级不足");
        errorMessages.put(175,"富豪等级不足");
        errorMessages.put(176,"安全问题错误");
        errorMessages.put(177,"您的魅力还在努力积攒中，请耐心等候");
        errorMessages.put(178,"您的魅力值不足,购买VIP并升级可以提高魅力获取速度并提高上限");
        errorMessages.put(179,"今日免费礼物已达到上限");
        errorMessages.put(180,"时间还没到，无法领取免费聊豆");
        errorMessages.put(181,"昵称已被注册");
        errorMessages.put(182,"管理员数量超过限制");
        errorMessages.put(183,"豆子密钥错误");
        errorMessages.put(184,"已签到");
        errorMessages.put(185,"您没有可领取的奖品");
        errorMessages.put(186,"奖品不存在");
        errorMessages.put(187,"不是守护");
        errorMessages.put(188,"背包物品不足");
        errorMessages.put(189,"该用户已经是您的房管了！");
        errorMessages.put(190,"您拥有的房管已达上限，添加失败！");
        errorMessages.put(191,"没有开播房间");
        errorMessages.put(192,"充值未完成");
        errorMessages.put(193,"豆子秀吧接口返回错误");
        errorMessages.put(194,"公告长度超过50个字了");
        errorMessages.put(195,"被操作者已是当前等级");
        errorMessages.put(196,"时间不能为空");
        errorMessages.put(197,"此号码已经绑定过");
        errorMessages.put(198,"该用户是超级管理员，操作无效！");
        errorMessages.put(199,"手机号码为空");
        errorMessages.put(200,"验证码已过期");
        errorMessages.put(201,"申请信息不完整");
        errorMessages.put(202,"该申请不可被同意加入家族了");
        errorMessages.put(203,"您已经购买了至尊VIP，无法再购买普通VIP");
        errorMessages.put(204,"没有设定密保，请使用其他方式找回");
        errorMessages.put(205,"没有绑定手机，请使用其他方式找回");
        errorMessages.put(206,"此号码已经注册过");
        errorMessages.put(207,"该主播当日剩余可接受收益不足");
        errorMessages.put(208,"贵宾号不能给非保底底薪主播送礼物");
        errorMessages.put(209,"私信不存在");
        errorMessages.put(210,"不能编辑非自己的私信");
        errorMessages.put(211,"未设置坐标");
        errorMessages.put(212,"您被超级管理员终止了直播");
        errorMessages.put(213,"超级管理员不能操作等级权限");

        errorMessages.put(243,"今天的免费短信已用完，请明天再来");
        errorMessages.put(265,"");

        errorMessages.put(1001,"房间Id错误或者房间不存在");
        errorMessages.put(2007,"用户不在线或不存在");

        errorMessages.put(3001,"账号已注册");
        errorMessages.put(3002,"用户不存在");
        errorMessages.put(3003,"账号不存在或密码错误");
        errorMessages.put(3004,"账号不存在或密码错误");
        errorMessages.put(3005,"");
        errorMessages.put(3006,"账号已注册");
    }

    // Shows the "info" of a non-empty "data" object, otherwise the top-level "info"
    public void handleResponse(Context context, int errorCode, String responseText)
    {
        // fastjson's getString returns null for a missing key, and it returns the nested object's
        // JSON text when "data" is an object, which is parsed again below to read its own "info".
        String data=JSONObject.parseObject(responseText).getString("data");
        // Example: {"data":{"info":"a"},"info":"b"} shows "a", while {"info":"b"} has no data, so
        // "b" is shown.
        if (data != null && !data.equals("")) {
            // Builds the toast directly rather than through showMessage; the effect is the same,
            // showing the nested info text.
            ToastHelper toastHelper = new ToastHelper(context, JSONObject.parseObject(data).getString("info"));
            toastHelper.show();
        } else {
            // If the top-level object also lacks "info", getString yields null and that null is
            // what showMessage receives.
            showMessage(context, JSONObject.parseObject(responseText).getString("info"));
        }
    }

    /**
     * Each call constructs its own ToastHelper, so no toast state is kept on this object between
     * messages.
     */
    public void showMessage(Context context,String message)
    {
        ToastHelper toastHelper=new ToastHelper(context,message);
        toastHelper.show();
    }



}
