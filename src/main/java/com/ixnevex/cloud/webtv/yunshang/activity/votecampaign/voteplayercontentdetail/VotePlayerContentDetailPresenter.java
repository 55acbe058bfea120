/*
 * Loads the detail of one player's article in a voting activity and shows it through one of three
 * view methods. The response is requested as a plain string so that its text can be inspected
 * before parsing. Marker substrings in that text decide which of three bean types Gson builds.
 * Each branch parses a JSON array and shows its first element, while request failures and blank
 * bodies go to showError and showEmpty.
 */
package com.ixnevex.cloud.webtv.yunshang.activity.votecampaign.voteplayercontentdetail;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.ArticleDetailBeanOne;
import com.ixnevex.cloud.webtv.yunshang.entity.ArticleDetailBeanThree;
import com.ixnevex.cloud.webtv.yunshang.entity.ArticleDetailBeanTwo;
import com.ixnevex.cloud.webtv.yunshang.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VotePlayerContentDetailPresenter implements VotePlayerContentDetailContract.VotePlayerContentDetailPresenter {

    private VotePlayerContentDetailContract.VotePlayerContentDetailView contentDetailView;

    public VotePlayerContentDetailPresenter(VotePlayerContentDetailContract.VotePlayerContentDetailView contentDetailView) {
        this.contentDetailView = contentDetailView;
    }

    @Override
    public void start() {
        contentDetailView.init();
    }

    @Override
    public void contentDetailHttpInvoke(String playerId, String article) {
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityPlayerArticleDetail")
                .addParams("SiteID", String.valueOf(140))
                .addParams("playerId", playerId)
                .addParams("articleId", article)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("选手作品详情错误信息:", e.getMessage() == null ? "空" : e.getMessage());
                        contentDetailView.showError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("@@@@@@@@@@@", response);
                        if (StringUtils.isNotEmpty(response)) {
                            // Dispatch works on the literal text of the body. For example, a body
                            // containing content":[{ and also imagepath":[{ parses as
                            // ArticleDetailBeanThree, and one with only the content marker parses
                            // as ArticleDetailBeanTwo. A space after the colon or between [ and {
                            // breaks the match, and such a body falls through to the
                            // ArticleDetailBeanOne branch.
                            if (response.contains("content\":[{")) {
                                if (response.contains("imagepath\":[{")) {
                                    Type type = new TypeToken<ArrayList<ArticleDetailBeanThree>>() {
                                    }.getType();
                                    List<ArticleDetailBeanThree> beanList = new Gson().fromJson(response, type);
                                    // Only the first element of the parsed array is shown; any
                                    // further elements are ignored.
                                    contentDetailView.showSuccessThree(beanList.get(0));
                                } else {
                                    Type type = new TypeToken<ArrayList<ArticleDetailBeanTwo>>() {
                                    }.getType();
                                    List<ArticleDetailBeanTwo> beanList = new Gson().fromJson(response, type);
                                    contentDetailView.showSuccessTwo(beanList.get(0));
                                }
                            } else {
                                // Fallback for bodies with neither marker, including bodies whose
                                // content array is empty or holds plain values rather than
                                // objects.
                                Type type = new TypeToken<ArrayList<ArticleDetailBeanOne>>() {
                                }.getType();
                                List<ArticleDetailBeanOne> beanList = new Gson().fromJson(response, type);
                                // An article without detail comes back as an empty array.
                                if (beanList == null || beanList.isEmpty()) {
                                    contentDetailView.showEmpty();
                                } else {
                                    contentDetailView.showSuccessOne(beanList.get(0));
                                }
                            }
                        } else {
                            // A blank body gives the empty state, not an error. showError is
                            // reached only through onError, when the request itself fails.
                            contentDetailView.showEmpty();
                        }
                    }
                });
    }

}
