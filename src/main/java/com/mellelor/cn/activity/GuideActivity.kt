/*
 * Shows a guide video on first launch and otherwise goes straight to MainActivity. hasShownGuide()
 * decides the path: on a first run initVideo() plays the clip, and both the clip ending and a tap
 * on the skip group call goToMain(). goToMain() starts MainActivity and finishes this activity.
 */
package com.mellelor.cn.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.RelativeLayout
import com.channey.utils.PrefsHelper
import com.channey.utils.StringUtils
import com.mellelor.cn.R
import com.mellelor.cn.constants.PrefKeys
import com.mellelor.cn.weidgt.CustomVideoView

/**
 * 引导闪屏页
 */
class GuideActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned only in initVideo(), so it stays uninitialized on runs that skip the guide.
     */
    private lateinit var videoView: CustomVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When a first-active time is stored, this goes straight to the main page. Otherwise (first
        // run) it records the current time and plays the guide video.
        if(hasShownGuide()) {
            goToMain()
        } else {
            // Stores the current epoch milliseconds as a decimal string, so later runs skip the guide.
            PrefsHelper.putString(this, PrefKeys.firstActiveTime, System.currentTimeMillis().toString())
            setContentView(R.layout.guide)
            initVideo()
        }

        // Both calls run on every path, including after goToMain() has already called finish() for
        // a returning user.
        applyFullScreen()
        hideActionBars()
    }

    /**
     * 创建视频并播放视频
     */
    fun initVideo() {
        videoView = findViewById<CustomVideoView>(R.id.activity_guide_videoView)
        // Plays the clip from an android.resource URI in this app's own package, addressed by a
        // numeric id instead of through R.
        videoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/2131230729"))
        videoView.start()

        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                goToMain()
            }
        })

        findViewById<RelativeLayout>(R.id.activity_guide_skip_group).setOnClickListener(this)
    }

    /**
     *进入到首页
     */
    fun goToMain() {
        this.startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the guide from the back stack, so Back in MainActivity does not return
        // here.
        this.finish()
    }

    /**
     * 是否显示过广播页
     */
    fun hasShownGuide(): Boolean {
        val firstActiveTime = PrefsHelper.getString2(this, PrefKeys.firstActiveTime)
        // Only presence matters: any non-empty stored string counts as shown, and the timestamp is
        // never parsed.
        return StringUtils.isNotEmpty(firstActiveTime)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.activity_guide_skip_group -> goToMain()
        }
    }

    /**
     * 开启全屏
     */
    fun applyFullScreen() {
        // API 12 to 18 get only the fullscreen flag. API 19 and up also hide navigation in
        // non-sticky immersive mode, and older versions get no flags. For example, API 16 hides
        // only the status bar, while API 21 sets all six flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    /**
     * 隐藏系统Bar
     */
    fun hideActionBars(){
        // Both the framework and the support action bar are hidden, and each ?. call skips a bar
        // that is null.
        this.actionBar?.hide()
        supportActionBar?.hide()
    }
}
