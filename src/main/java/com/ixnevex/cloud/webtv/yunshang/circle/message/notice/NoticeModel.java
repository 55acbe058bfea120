/*
 * Fetches one page of system notices from the circle API and hands the result to the presenter.
 * The caller's type is passed back unchanged, so the presenter can tell which kind of load
 * finished. Each call builds its own timestamp and key, so separate calls share no request state.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.message.notice;

import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleNotice;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class NoticeModel implements NoticeContract.NoticeModel {
    /**
     * Set once in the constructor. It receives every success and error callback from this model.
     */
    private final NoticeContract.NoticePresenter presenter;

    NoticeModel(NoticeContract.NoticePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getNoticeData(int lastMsgId, final int type) {
        // The pattern gives a 17-digit string running from year down to milliseconds. The same
        // value goes into the URL query and into the key, so both must come from this one string.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());
        final String code = "<KEY_PREFIX>" + time + "<KEY_SUFFIX>";
        String url = "http://society-api.example/api?timestamp=" + time;
        OkHttpUtils
                .postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code, "siteId=140&method=" + "systemMsg" + "&username=" + MyConfig.userName + "&lastMsgId=" + lastMsgId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleNotice>(new JsonGenericsSerializator(), code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A call cancelled through its tag reports nothing, so a screen that has
                        // already been torn down gets no error callback.
                        if (!call.isCanceled())
                            presenter.getMessageError();
                    }

                    @Override
                    public void onResponse(JsonCircleNotice response, int id) {
                        // Any code other than 200 is reported the same way as a network failure,
                        // and the payload is dropped.
                        if (response.getCode() == 200) {
                            presenter.getMessageSuccess(response.getData(), type);
                        } else {
                            presenter.getMessageError();
                        }
                    }
                });
    }
}
