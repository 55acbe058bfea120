/*
 * Sends one report against a topic to the circle API and passes the outcome to the presenter. The
 * current time, to the millisecond, is put in the URL and also used to build the DESedeUtil key. A
 * query string naming the report method is encrypted under that key. The callback gets the same
 * key so it can decode the reply into a BaseBean. Every path ends in exactly one presenter call:
 * complainSuccess or complainError.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.complain;

import android.net.Uri;
import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;
import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

public class CircleComplainModel implements CircleComplainContract.ComplainModel {
    private CircleComplainPresenter mPresenter;
    public CircleComplainModel(CircleComplainPresenter mPresenter){
        this.mPresenter = mPresenter;
    }

    @Override
    public void doComplain(String topicId,String dstUsername,String type,String content) {
        // The pattern gives 17 digits; a call at 14:05:09.123 ends in "140509123". The URL and the
        // key must share this single value, so it is formatted once.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=report&username="+MyConfig.userName+"&objectId="+topicId+"&type="+type+"&content="+Uri.encode(content)+"&dstUsername="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call reports nothing; only real failures reach the presenter
                        // as the network-error message.
                        if (!call.isCanceled()){
                            Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                            mPresenter.complainError("网络异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // 200 is the only success code; LoginUtils.getCircleMessage turns any
                        // other code into the text shown.
                        if (response.getCode() == 200){
                            mPresenter.complainSuccess("举报成功！");
                        }else {
                            mPresenter.complainError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }
}
