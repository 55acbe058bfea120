/*
 * Backs a user's circle profile screen. It loads the profile with the first topics, pages through
 * more of that user's topics, follows or unfollows, blocks or unblocks, and checks whether
 * messaging the user is allowed. The methods share no state apart from the presenter. Each call
 * makes one request and reports to a matching pair of presenter methods. Every request builds a
 * millisecond timestamp, a key around it, and a parameter string encrypted with that key, and
 * hands the key to the callback. The acting user always comes from MyConfig.userName.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.usercenter;

import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;
import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleHome;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleUCenter;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonShieldResult;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class CircleUserModel implements CircleUserContract.CircleUserModel {
    /**
     * Assigned once in the constructor. It receives every callback from this model.
     */
    private CircleUserPresenter mPresenter;

    public CircleUserModel(CircleUserPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getCenterInfo(String username, String dstUsername, String lastId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "ucenter" + "&username=" + MyConfig.userName + "&dstUserName=" + dstUsername + "&lastTopicId=" + lastId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleUCenter>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        // getError codes are shared across the profile screen. 0 is a network
                        // failure on the profile load, 1 is a bad code on that load, 2 is any
                        // failure fetching more topics, and 3 means no more topics.
                        mPresenter.getError(0, "网络异常，加载失败！");
                    }

                    @Override
                    public void onResponse(JsonCircleUCenter response, int id) {
                        if (response.getCode() == 200) {
                            // Here the whole user-centre payload goes to getSuccess without an
                            // emptiness check, unlike the paging call below.
                            mPresenter.getSuccess(response.getData());
                        } else mPresenter.getError(1, "解析异常，加载失败！");
                    }
                });
    }

    @Override
    public void getMoreInfo(String username, String dstUsername, String lastTopicId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "moreUserTopic" + "&username=" + MyConfig.userName + "&dstUserName=" + dstUsername + "&lastTopicId=" + lastTopicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleHome>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.getError(2, "网络异常，获取失败！");
                    }

                    @Override
                    public void onResponse(JsonCircleHome response, int id) {
                        if (response.getCode() == 200) {
                            // A null or empty list gives error 3. Example: the user has 10 topics,
                            // all already shown, so the next call returns an empty list and the
                            // presenter gets getError(3, "no more").
                            if (response.getData() != null && response.getData().size() > 0)
                                mPresenter.setMoreInfo(response.getData());
                            else mPresenter.getError(3, "no more");
                        } else
                            mPresenter.getError(2, "解析异常，获取失败！");
                    }
                });
    }

    @Override
    public void doFollow(String dstUserName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "follow" + "&username=" + MyConfig.userName + "&dstUsername=" + dstUserName))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.followError("网络异常，关注失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Only code 200 counts as success. Any other code gives the same fixed
                        // failure text, whatever the server sent.
                        if (response.getCode() == 200) {
                            mPresenter.followSuccess("关注成功！");
                        } else mPresenter.followError("解析异常，关注失败！");
                    }
                });
    }

    @Override
    public void undoFollow(String dstUserName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "unfollow" + "&username=" + MyConfig.userName + "&dstUsername=" + dstUserName))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.unFollowError("网络异常，取关失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // As in doFollow, any non-200 code yields the same fixed failure message.
                        if (response.getCode() == 200) {
                            mPresenter.unFollowSuccess("取关成功！");
                        } else mPresenter.unFollowError("解析异常，取关失败！");
                    }
                });
    }

    @Override
    public void doBlock(String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "block" + "&username=" + MyConfig.userName + "&dstUsername=" + dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.blockError("网络异常，屏蔽失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Success gives a message saying the user has been blocked. Other codes
                        // give fixed failure text.
                        if (response.getCode() == 200) {
                            mPresenter.blockSuccess("您已屏蔽该用户！");
                        } else mPresenter.blockError("解析异常，屏蔽失败！");
                    }
                });
    }

    @Override
    public void undoBlock(String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "unblock" + "&username=" + MyConfig.userName + "&dstUsername=" + dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.unBlockError("网络异常，取消失败！");

                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Any non-200 code yields the same fixed failure message.
                        if (response.getCode() == 200) {
                            mPresenter.unBlockSuceess("解除屏蔽成功！");
                        } else mPresenter.unBlockError("解析异常，取消失败！");
                    }
                });
    }

    @Override
    public void checkShield(String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "mailPermit" + "&username=" + MyConfig.userName + "&dstUsername=" + dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonShieldResult>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        // A network failure reports the same status 0 as a refusal. Only the
                        // message differs.
                        mPresenter.checkResult(0, "网络异常，稍后再试！");
                    }

                    @Override
                    public void onResponse(JsonShieldResult response, int id) {
                        if (response.getCode() == 200) {
                            // The defriend flag is checked before gag. If both are set, the user
                            // sees the refusal from the other side rather than the moderation
                            // message. On code 200, getData must be non-null for these checks.
                            if (response.getData().isDefriend()) {
                                mPresenter.checkResult(0, "对不起，对方拒绝和你聊天！");
                            } else if (response.getData().isGag()) {
                                mPresenter.checkResult(0, "对不起，管理员禁言了你！");
                            } else {
                                mPresenter.checkResult(1, "success");
                            }
                        } else {
                            // Non-200 codes give status 0 with the message mapped from the server
                            // code by LoginUtils.getCircleMessage.
                            mPresenter.checkResult(0, LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }
}
