/*
 * Fetches four parts of a section detail screen: a top list, a middle item list, a bottom list and
 * meeting-room data, each through its own GET and its own presenter callbacks. The four requests
 * are independent and none waits for another, so their results can reach the presenter in any
 * order and each part has to be handled on its own. The first three requests are tagged with the
 * shared context and stay silent when cancelled; the meeting-room request is untagged and reports
 * every failure.
 */
package com.ixnevex.cloud.webtv.yunshang.news.union.government.detail;

import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.GenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.ChannelConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonMeetingRoom;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonNotGather;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonUnion;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonUnionRec;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class GovernmentDetailModel implements GovernmentDetailContract.GovernmentDetailModel {

    private GovernmentDetailPresenter mPresenter;

    /**
     * This presenter receives the results of all four requests; each callback reads the field when
     * its response arrives.
     */
    public GovernmentDetailModel(GovernmentDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getTop(String sections) {
        OkHttpUtils
                .get()
                .url("http://portal.example/App_Config/app/sectionsTop")
                .addParams("siteId", "140")
                .addParams("tagName", ChannelConfig.SITE_NAME)
                .addParams("sections", sections)
                .tag(ContextUtilts.getInstance().getmContext())
                .build()
                .execute(new GenericsCallback<JsonNotGather>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            Log.e("error_http", "" + e.getMessage());
                            mPresenter.setTopError("网络异常，加载轮播失败！");
                        }
                    }

                    @Override
                    public void onResponse(JsonNotGather response, int id) {
                        // getTop never reads the response code: any response with a non-empty list
                        // calls setTop, and a null or empty list calls setTopError with a fixed
                        // text.
                        if (response.getData() != null && response.getData().size() > 0) {
                            mPresenter.setTop(response.getData());
                        } else {
                            mPresenter.setTopError("error or no data!");
                        }
                    }
                });
    }

    @Override
    public void getMiddle(String sections) {
        // Same endpoint and result mapping as the section list model, but with type 1: kind 0 for
        // a network failure, 1 for an unexpected code, 2 for code 202 or an empty list on 200, and
        // success goes to setMiddle instead of setDatas.
        OkHttpUtils
                .get()
                .url("http://portal.example/App_Config/news/subSection")
                .addParams("siteId", "140")
                .addParams("tagName", ChannelConfig.SITE_NAME)
                .addParams("type", "1")
                .addParams("setions", sections)
                .tag(ContextUtilts.getInstance().getmContext())
                .build()
                .execute(new GenericsCallback<JsonUnion>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            Log.e("error_http", "" + e.getMessage());
                            mPresenter.setError(0, "网络异常，加载失败！");
                        }
                    }

                    @Override
                    public void onResponse(JsonUnion response, int id) {
                        if (response.getCode() == 200) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                mPresenter.setMiddle(response.getData());
                            } else {
                                mPresenter.setError(2, "暂无任何内容！");
                            }
                        } else if (response.getCode() == 202) {
                            mPresenter.setError(2, "暂无任何内容！");
                        } else {
                            mPresenter.setError(1, "解析出错，加载失败！");
                        }
                    }
                });
    }

    @Override
    public void getBottom(String sections) {
        // The sections argument is sent as the catalogID parameter to a different endpoint, and
        // the body is parsed as JsonUnionRec.
        OkHttpUtils
                .get()
                .url("http://portal.example/App_Config/app/town")
                .addParams("siteId", "140")
                .addParams("tagName", ChannelConfig.SITE_NAME)
                .addParams("catalogID", sections)
                .tag(ContextUtilts.getInstance().getmContext())
                .build()
                .execute(new GenericsCallback<JsonUnionRec>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            Log.e("error_http", "" + e.getMessage());
                            // A network failure uses kind 1, the same kind used below for a
                            // non-200 code.
                            mPresenter.setBottomError(1, "网络异常，加载推荐内容失败！");
                        }
                    }

                    @Override
                    public void onResponse(JsonUnionRec response, int id) {
                        // setBottomError takes 0 for a null or empty list on a 200, and 1 for any
                        // other response code or a network failure.
                        if (response.getCode() == 200) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                mPresenter.setBottom(response.getData());
                            } else {
                                mPresenter.setBottomError(0, "error or no data!");
                            }
                        } else {
                            mPresenter.setBottomError(1, "error or no data!");
                        }
                    }
                });
    }

    @Override
    public void getMeetingRoom(String catalogId) {
        // No tag is set, so this request cannot be cancelled through the context tag, and onError
        // does not check isCanceled: every failure calls getMeetingError.
        OkHttpUtils
                .get()
                .url("http://media.example/metting/street")
                .addParams("siteId", "140")
                .addParams("catalogId", catalogId)
                .build()
                .execute(new GenericsCallback<JsonMeetingRoom>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http", "" + e.getMessage());
                        mPresenter.getMeetingError();
                    }

                    @Override
                    public void onResponse(JsonMeetingRoom response, int id) {
                        // Success needs code 200 and non-null data; the data is only null-checked,
                        // so any non-null value, even an empty one, reaches getMeetingSuccess.
                        if (response.getCode() == 200 && response.getData() != null) {
                            mPresenter.getMeetingSuccess(response.getData());
                        } else {
                            mPresenter.getMeetingError();
                        }
                    }
                });
    }
}
