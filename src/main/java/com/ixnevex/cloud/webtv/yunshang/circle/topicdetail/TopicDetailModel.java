/*
 * Serves a single tag page in the circle. It loads the tag's topic list page by page, loads the
 * tag's header info, and posts comments or replies. Every request follows one recipe: a
 * millisecond timestamp in the query, a key built around that timestamp, and a parameter string
 * encrypted with that key. The callback is given the same key. All outcomes go to the single
 * presenter in mPresenter. The numeric codes passed to setError tell the presenter whether a first
 * load or a later page failed, and why.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.topicdetail;

import android.net.Uri;
import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleComment;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleHome;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleTag;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.ixnevex.cloud.webtv.yunshang.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class TopicDetailModel implements TopicDetailContract.TopicDetailModel {
    /**
     * Assigned once in the constructor and never replaced. It is not null-checked before callbacks
     * use it.
     */
    private TopicDetailPresenter mPresenter;

    public TopicDetailModel(TopicDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getDatas(String tagId, final String lastTopicId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "tagPage" + "&username=" + MyConfig.userName + "&lastTopicId=" + lastTopicId + "&tagId=" + tagId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleHome>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        // The same network failure gives code 0 on a first load and code 1 on a
                        // later page, so the presenter can show a full-page error or a footer
                        // error.
                        if ("0".equals(lastTopicId))
                            mPresenter.setError(0, "网络异常，加载失败！");
                        else mPresenter.setError(1, "网络异常，获取失败！");
                    }

                    @Override
                    public void onResponse(JsonCircleHome response, int id) {
                        if (response.getCode() == 200) {
                            // A non-empty list goes to setDatas. The flag is false for the first
                            // page and true for later pages.
                            if (response.getData() != null && response.getData().size() > 0) {
                                if ("0".equals(lastTopicId)) {
                                    mPresenter.setDatas(response.getData(), false);
                                } else mPresenter.setDatas(response.getData(), true);
                            } else {
                                // An empty or null result on the first page still reaches setDatas
                                // with false, so an empty tag is not treated as an error. On a
                                // later page it becomes error 3 "no more". Example: lastTopicId
                                // "57" with an empty list gives setError(3, "no more").
                                if ("0".equals(lastTopicId)) {
                                    mPresenter.setDatas(response.getData(), false);
                                } else
                                    mPresenter.setError(3, "no more");
                            }
                        } else {
                            // For non-200 codes, 4 means the first load and 5 means a later page.
                            // The message comes from LoginUtils.getCircleMessage for that server
                            // code.
                            if ("0".equals(lastTopicId))
                                mPresenter.setError(4, LoginUtils.getCircleMessage(response.getCode()));
                            else
                                mPresenter.setError(5, LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void getBaseInfo(String tagId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "tagInfo" + "&tagId=" + tagId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleTag>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        // Network failures get a fixed message. Server-side failures below get the
                        // message mapped from their code.
                        mPresenter.setBaseError("网络异常，信息获取失败！");
                    }

                    @Override
                    public void onResponse(JsonCircleTag response, int id) {
                        if (response.getCode() == 200) {
                            mPresenter.setBase(response.getData());
                        } else mPresenter.setBaseError(LoginUtils.getCircleMessage(response.getCode()));
                    }
                });
    }

    @Override
    public void sendComment(String topicId, String content, final String dstUsername) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "createPost" + "&username=" + MyConfig.userName + "&topicId=" + topicId + "&content=" + Uri.encode(content) + "&reply=" + dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleComment>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", e.getMessage() + "");
                        mPresenter.commentError("网络异常，评论失败！");
                    }

                    @Override
                    public void onResponse(JsonCircleComment response, int id) {
                        if (response.getCode() == 200) {
                            // The new post id from the response goes back to the presenter. The
                            // last argument is 1 for a reply and 0 for a top-level comment,
                            // decided by the same dstUsername check.
                            if (StringUtils.isNotEmpty(dstUsername))
                                mPresenter.commentSuccess(response.getData().getPostId(), "评论成功！", 1);
                            else
                                mPresenter.commentSuccess(response.getData().getPostId(), "评论成功！", 0);
                        } else
                            mPresenter.commentError(LoginUtils.getCircleMessage(response.getCode()));
                    }
                });
    }
}
