/*
 * Hosts a disclosure screen with three tabs and a report button. A tab tap restyles the tab row
 * through choseTypde and swaps the child shown in R.id.content_frame through FragmentController,
 * using index 0, 1 or 2 for tab types 1, 2 and 3. The third tab and the report button need a
 * non-empty login token from BaseApp; without one they open UserLoginActivity instead. The
 * inflated view is kept in a field and reused across onCreateView calls, and onResume and onPause
 * bracket the page for Umeng analytics.
 */
package com.raltetix.news.wangYangMing.baoliao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.umeng.analytics.MobclickAgent;

public class TYDiscloseNewsParentFragment extends BaseAppFragment implements View.OnClickListener{
    private ImageView report_img;
    private TextView new_baoliao;
    private TextView hot_baoliao;
    private TextView my_baoliao;
    private FragmentController controller;
    private  String CODE = "baoliao";

    private SubjectBeanManager subjectBeanManager;
    @Override
    public void onActivityCreated( @Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so initView cannot use subjectBeanManager.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
    }

    public TYDiscloseNewsParentFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflating only once keeps the current tab highlight and the controller from being reset
        // each time the view is created again.
        if(view == null){
            view = inflater.inflate(R.layout.disclose_news_fragment_layout,null);
            initView(view);
        }

        // A reused view can still be attached to the container from an earlier creation. Android
        // throws IllegalStateException when a view that has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    private  View view;


    private void initView(View view){

        report_img = (ImageView) view.findViewById(R.id.report_img);
        new_baoliao = (TextView) view.findViewById(R.id.new_baoliao);

        hot_baoliao = (TextView) view.findViewById(R.id.hot_baoliao);
        my_baoliao = (TextView) view.findViewById(R.id.my_baoliao);

        // The first child is shown with tab type 1 highlighted, so the initial tab style matches
        // the content on screen.
        controller = FragmentController.getInstance(getActivity(),R.id.content_frame);
        controller.showFragment(0);
        choseTypde(1);

        new_baoliao.setOnClickListener(this);
        hot_baoliao.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);
        report_img.setOnClickListener(this);
    }

    /**
     * Highlights one tab with white text on a filled background and gives the other two red text
     * with no background; values other than 1 to 3 change nothing. The hot tab's highlight is a
     * plain color, cleared with setBackgroundColor(0) in case 3 and with setBackgroundResource(0)
     * in case 1.
     */
    private void choseTypde(int type){
        switch (type){
            case 1:
                new_baoliao.setBackgroundResource(R.drawable.baoliao_bg2);
                new_baoliao.setTextColor(Color.parseColor("#ffffff"));
                hot_baoliao.setBackgroundResource(0);
                hot_baoliao.setTextColor(Color.parseColor("#cd020a"));
                my_baoliao.setBackgroundResource(0);
                my_baoliao.setTextColor(Color.parseColor("#cd020a"));
                break;
            case 2:
                new_baoliao.setBackgroundResource(0);
                new_baoliao.setTextColor(Color.parseColor("#cd020a"));
                hot_baoliao.setBackgroundColor(Color.parseColor("#cd020a"));
                hot_baoliao.setTextColor(Color.parseColor("#ffffff"));
                my_baoliao.setBackgroundResource(0);
                my_baoliao.setTextColor(Color.parseColor("#cd020a"));
                break;
            case 3:
                new_baoliao.setBackgroundResource(0);
                new_baoliao.setTextColor(Color.parseColor("#cd020a"));
                hot_baoliao.setBackgroundColor(0);
                hot_baoliao.setTextColor(Color.parseColor("#cd020a"));
                my_baoliao.setBackgroundResource(R.drawable.baoliao_bg3);
                my_baoliao.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Starts clazz with u put under the extra key named by skip_type.
     */
    private void Goto(String skip_type,String u,Class clazz){
        Intent intent = new Intent(getActivity(),clazz);
        intent.putExtra(skip_type,u);
        getActivity().startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report_img){
            // A null or empty token counts as logged out.
            if(BaseApp.getToken()==null || BaseApp.getToken().equals("")){
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }else {
                startActivity(new Intent(getActivity(), PublishBaoliaoActivity.class));
            }
        } else if (id == R.id.new_baoliao){
            choseTypde(1);
            controller.showFragment(0);
        } else if (id == R.id.hot_baoliao){
            choseTypde(2);
            controller.showFragment(1);
        } else if (id == R.id.my_baoliao){
            // When logged out, the login screen opens while the tab style and the shown child stay
            // on the previous tab.
            if(BaseApp.getToken()==null || BaseApp.getToken().equals("")){
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }else {
                choseTypde(3);
                controller.showFragment(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed in onPause so Umeng can pair the start and end of each
        // visit.
        MobclickAgent.onPageStart("BaoliaoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaoliaoFragment");
    }
}
