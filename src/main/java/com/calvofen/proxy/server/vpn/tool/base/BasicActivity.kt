/*
 * Gives every screen a shared base: the view binding is built by reflection from the subclass's
 * type argument, and onCreate runs a fixed sequence of hooks around setContentView. Subclasses
 * override onAfterCreate, initView, initListener, onResumeDelayed and onBackPressedInternal and do
 * not override onCreate. Resume and pause flip isResumed, which gates the delayed resume hook.
 * routePage starts other activities and copies a map of arguments into extras.
 */
package com.calvofen.proxy.server.vpn.tool.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import java.io.Serializable
import java.lang.reflect.ParameterizedType

abstract class BasicActivity<V : ViewBinding> : AppCompatActivity() {

    // Inflates the binding class given as the type argument through its static inflate(LayoutInflater)
    val binding: V by lazy {
        // Only the runtime class's direct superclass is read, so the concrete activity must extend
        // BasicActivity<SomeBinding> directly; an extra generic layer in between makes the casts
        // fail. The method is static, so it is invoked with a null receiver.
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val typeArguments = genericSuperclass.actualTypeArguments
        val bindingClass = typeArguments.first() as Class<V>
        val inflateMethod = bindingClass.getDeclaredMethod("inflate", LayoutInflater::class.java)!!
        inflateMethod(null, layoutInflater) as V
    }

    /**
     * Default back handling, reached through the callback registered in registerBackCallback.
     */
    open fun onBackPressedInternal() {
        finish()
    }

    /**
     * Runs 500 ms after onResume, and only if no onPause came in between.
     */
    open fun onResumeDelayed() {}

    open fun onAfterCreate() {}

    open fun initView() {}

    open fun initListener() {}

    val handler = Handler(Looper.getMainLooper())
    var pendingRunnable: Runnable? = null
    // android-all also declares a hidden Activity.isResumed(), so the getter takes another JVM name.
    @get:JvmName("isResumedFlag")
    var isResumed = false
        private set

    fun showSnackbar(content: String) {
        Snackbar.make(binding.root, content, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The when branches are matched in order, so a String, Boolean or Int gets its typed putExtra
     * even though String is also Serializable; any other Serializable, such as a Long, goes
     * through the Serializable overload. Null values and values of other types are dropped without
     * notice. With the default finished = true, this activity closes after the start.
     */
    open fun <C : Activity> routePage(
        clz: Class<C>, finished: Boolean = true, args: Map<String, Any?>? = null
    ) {
        val intent = Intent(mContext, clz)
        args?.forEach { (key, value) ->
            when (value) {
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        startActivity(intent)
        if (finished) {
            finish()
        }
    }

    lateinit var mContext: Activity

    fun setStatusBarTransparent(isDark: Boolean) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = mContext.window.decorView
        // With isDark the light-status-bar flag gives dark icons for a light background; both
        // variants let content draw under the status bar.
        val option = if (isDark) {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        decorView.systemUiVisibility = option
        mContext.window.statusBarColor = Color.TRANSPARENT
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except 26 (O); on 26 the orientation is left as
        // it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // This must come before setStatusBarTransparent, which reads mContext.window; reading the
        // lateinit field earlier would throw.
        mContext = this
        setStatusBarTransparent(true)
        registerBackCallback()
        // This hook runs before setContentView, so it may already touch binding (the lazy inflates
        // it once) but must not expect the content view to be set; initView and initListener run
        // after it is.
        onAfterCreate()
        setContentView(binding.root)
        initView()
        initListener()
    }

    open fun registerBackCallback() {
        // The callback is enabled from the start and is tied to this activity's lifecycle, so it
        // is removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedInternal()
            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        pendingRunnable?.let { handler.removeCallbacks(it) }
    }

    public override fun onPause() {
        super.onPause()
        isResumed = false
    }

    public override fun onResume() {
        super.onResume()
        isResumed = true
        // A pause within the 500 ms leaves isResumed false, so the posted block then does nothing.
        handler.postDelayed({
            if (isResumed) {
                onResumeDelayed()
            }
        }, 500L)
    }
}
