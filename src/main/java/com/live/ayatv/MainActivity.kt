/*
 * Hosts the main screen: a toolbar with a side drawer, and a bottom bar that switches between
 * three fragments kept alive in one container by hiding and showing them. onCreate wires the
 * drawer, the bottom bar and the update check, adds or restores the fragments, checks the stored
 * login against Firestore, loads a banner from the ad network named in Remote Config, and starts a
 * Firestore listener on the event collection. That listener drives a badge on the matches tab and
 * can switch to that tab. Its registration is kept in a field so onDestroy can remove it. Drawer
 * items, the search menu and the update callback read links and text from Remote Config and open
 * other activities or dialogs.
 */
package com.live.ayatv

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.live.ayatv.ui.HomeFragment
import com.live.ayatv.ui.MatchesFragment
import com.live.ayatv.ui.MoviesFragment
import com.live.ayatv.update.UpdateHelper

/**
 * Implements the update-check callback and the drawer selection listener, and onCreate registers
 * this activity for both.
 */
class MainActivity : AppCompatActivity(), UpdateHelper.onUpdateCheckListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * The one fragment manager used for every add, hide and show in this activity.
     */
    val fm: FragmentManager = supportFragmentManager
    /**
     * These are var because a restored activity replaces them with the instances the fragment
     * manager brings back.
     */
    var fragment1: Fragment = HomeFragment()
    var fragment3: Fragment = MatchesFragment()
    var fragment4: Fragment = MoviesFragment()
    /**
     * Tracks the single fragment currently shown. Each bottom-bar switch hides this one before
     * showing the target, so it must match what the manager actually shows.
     */
    var active: Fragment = fragment1

    //Firebase
    private lateinit var db: FirebaseFirestore

    //badge
    private lateinit var mDatabase: FirebaseFirestore
    private lateinit var mRefer: CollectionReference
    /**
     * Stays null until the end of onCreate. It is kept so the snapshot listener can be removed in
     * onDestroy.
     */
    private var eventsRegistration: ListenerRegistration? = null

    //ads
    private fun adsPlatform(){
        // The Remote Config value "ads" picks one network, and each branch adds its banner into
        // the adView layout. Any value other than the three listed adds no banner.
        when(FirebaseRemoteConfig.getInstance().getString("ads")){
            "admob" ->{
                val bannerAdmob = FirebaseRemoteConfig.getInstance().getString("bannerID")
                //admob
                MobileAds.initialize(this){}
                val mAdView = com.google.android.gms.ads.AdView( this )
                mAdView.adSize = AdSize.BANNER
                mAdView.adUnitId = bannerAdmob
                mAdView.loadAd(AdRequest.Builder().build())
                findViewById<RelativeLayout>(R.id.adView).addView(mAdView)

            }
            "ironsource"->{
                // Ironsource
                val bannerIron = FirebaseRemoteConfig.getInstance().getString("idIronSource")
                IronSource.loadInterstitial()
                IronSource.init(this, bannerIron, IronSource.AD_UNIT.BANNER)
                val adLayout = findViewById<RelativeLayout>(R.id.adView)
                val mBannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER)
                // Index 0 puts the banner ahead of any children already in the layout, filling its
                // width.
                adLayout.addView(mBannerLayout, 0, FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT))
                // Every callback is empty, so load failures and clicks are ignored.
                mBannerLayout.setBannerListener(object : BannerListener {
                    override fun onBannerAdLoaded() {
                    }
                    override fun onBannerAdLoadFailed(error: IronSourceError) {
                    }
                    override fun onBannerAdClicked() {
                    }
                    override fun onBannerAdScreenPresented() {
                    }
                    override fun onBannerAdScreenDismissed() {
                    }
                    override fun onBannerAdLeftApplication() {
                    }
                })
                IronSource.loadBanner(mBannerLayout)
            }
            "facebook" ->{
                val bannerFB = FirebaseRemoteConfig.getInstance().getString("bannerFB")
                val adView = com.facebook.ads.AdView(this, bannerFB, com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                findViewById<RelativeLayout>(R.id.adView).addView(adView)
                adView.loadAd()
            }
        }

    }
    /**
     * Each branch hides the current fragment and shows the chosen one in a single transaction,
     * then records it as active. Returning true lets the bar mark the item as selected, while an
     * unknown id returns false.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                fm.beginTransaction().hide(this.active).show(this.fragment1).commit()
                this.active = this.fragment1
                true
            }
            R.id.navigation_matches -> {
                fm.beginTransaction().hide(this.active).show(this.fragment3).commit()
                this.active = this.fragment3
                true
            }
            R.id.navigation_movies -> {
                fm.beginTransaction().hide(this.active).show(this.fragment4).commit()
                this.active = this.fragment4
                true
            }
            else -> false
        }
    }
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    // on below line we are initializing our variable with their ids.
    val toolbar =findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    val drawerLayoutt = findViewById<DrawerLayout>(R.id.drawer_layoutt)
    // The toggle ties the toolbar's drawer icon to the drawer. syncState after adding it as a
    // listener makes the icon match the drawer's current open or closed state.
    val toggle = ActionBarDrawerToggle(this, drawerLayoutt, toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close)
    // Registers this activity as the receiver of onUpdateCheckListener for the update check.
    UpdateHelper.with(this).onUpdateCheck(this).check()
    drawerLayoutt.addDrawerListener(toggle)
    toggle.syncState()
    val navView = findViewById<NavigationView>(R.id.nav_vieww)
    navView.setNavigationItemSelectedListener( this)
    // disable colors of nav menu items
    navView.itemIconTintList = null
    // Subscribes this device to the messaging topic, so pushes sent to that topic reach it.
    FirebaseMessaging.getInstance().subscribeToTopic("userABC")
    val bottomNavigationView = findViewById<View>(R.id.nav_view) as BottomNavigationView
    // function which can provide item of bottomYaview,
    // on basis of which we are navigating to different fragments.
    bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    // On a fresh start, all three fragments are added under tags "1", "3" and "4". The matches and
    // movies fragments are added hidden and home is added last, left visible. The restore branch
    // looks fragments up by these same tags.
    if (savedInstanceState == null) {
    fm.beginTransaction().add(R.id.nav_host_fragment, fragment3, "3").hide(fragment3).commit()
    fm.beginTransaction().add(R.id.nav_host_fragment, fragment4, "4").hide(fragment4).commit()
    fm.beginTransaction().add(R.id.nav_host_fragment, fragment1, "1").commit()
    } else {
        // The fragments come back from the saved state, with the one that was shown
        fragment1 = fm.findFragmentByTag("1")!!
        fragment3 = fm.findFragmentByTag("3")!!
        fragment4 = fm.findFragmentByTag("4")!!
        // The active fragment is the first one not hidden; first throws if all three are hidden.
        active = listOf(fragment1, fragment3, fragment4).first { !it.isHidden }
    }
    bottomNavigationView.visibility = View.VISIBLE
    /*--------for login------------------------*/
    val settings = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
    // The value under "c4" names the Firestore collection to query, and the Login "code" is
    // compared with that collection's first document. Missing keys fall back to "No name defined".
    val restoredText = settings.getString("c4", "No name defined")
    val settings2 = getSharedPreferences("Login", Context.MODE_PRIVATE)
    val restoredText2= settings2.getString("code", "No name defined")
    db = FirebaseFirestore.getInstance()
    db.collection(restoredText.toString()).get()
            .addOnSuccessListener {
                try {
                    // Example: with a stored code "1234", a first-document password "1234" keeps
                    // the user here, and any other value signs them out. An empty collection makes
                    // documents[0] throw, which is caught and logged, so the user stays.
                    if (it.documents[0].get("password").toString() == restoredText2)
                    {
                        print("login successfully")
                    } else {
                        // Clearing the Login prefs drops the stored code before LoginActivity
                        // opens, and finish removes this screen from the back stack.
                        val settings = getSharedPreferences("Login", Context.MODE_PRIVATE)
                        val editor = settings.edit()
                        editor.clear().apply()
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
    /*--------for login------------------------*/
    adsPlatform()
    // it for badge
    mDatabase = FirebaseFirestore.getInstance()
    mRefer = mDatabase.collection("event")
    // The snapshot listener fires once with the current results, then again on every change to the
    // event collection.
    val query = mRefer.orderBy("startTime")
    val listener = EventListener<QuerySnapshot> { value,_ ->
        // An error delivers no snapshot
        if (value == null) return@EventListener
        // Example: three event documents set a visible badge showing 3 on the matches tab.
        if(value.documents.size>0){
            val badge = bottomNavigationView.getOrCreateBadge(R.id.navigation_matches)
            badge.isVisible = true
            // An icon only badge will be displayed unless a number is set:
            badge.number = value.documents.size
            // Setting the selected item runs mOnNavigationItemSelectedListener. As a result, every
            // snapshot that has events switches the screen to the matches fragment.
            bottomNavigationView.selectedItemId = R.id.navigation_matches
        }else{
            // With no documents the badge is hidden rather than removed.
            val badge = bottomNavigationView.getOrCreateBadge(R.id.navigation_matches)
            badge.isVisible = false
            // An icon only badge will be displayed unless a number is set:
            badge.number = value.documents.size
        }

    }
    // EXCLUDE means changes that touch only metadata, such as pending writes or cache state, do
    // not fire the listener again.
    eventsRegistration = query.addSnapshotListener(MetadataChanges.EXCLUDE, listener)
}
    override fun onDestroy() {
        super.onDestroy()
        // Removing the registration stops snapshots from reaching the listener, which holds views
        // of this destroyed activity.
        eventsRegistration?.remove()
    }
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layoutt)
        // Back closes an open drawer first, and only a closed drawer lets back leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else { super.onBackPressed() }
    }
     override fun onCreateOptionsMenu(menu: Menu): Boolean {
         // Inflate the menu; this adds items to the action bar if it is present.
         menuInflater.inflate(R.menu.menu_main, menu)
         return true
     }

    /**
     * Opens the parsed string as a URI with ACTION_VIEW, letting the system pick the app that
     * handles it.
     */
    private fun setIntentView(s :String){
         val intent = Intent(Intent.ACTION_VIEW)
         intent.data = Uri.parse(s)
         startActivity(intent)
     }

     private fun shareApp() {
         try {
             val remoteConfig = FirebaseRemoteConfig.getInstance()
             // The share text comes from Remote Config, and any exception while starting the
             // chooser is only logged.
             val shareRAW = remoteConfig.getString("shareRAW")
             val shareIntent = Intent(Intent.ACTION_SEND)
             shareIntent.type = "text/plain"
             shareIntent.putExtra(Intent.EXTRA_TEXT, shareRAW)
             startActivity(Intent.createChooser(shareIntent, "AYA TV APP"))
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }
     override fun onNavigationItemSelected(item: MenuItem): Boolean {
         // All six values are read on every selection, although each branch uses only one of them.
         val remoteConfig = FirebaseRemoteConfig.getInstance()
         // get the remote data config
         val youtube = remoteConfig.getString("youtube")
         val facebook = remoteConfig.getString("facebook")
         val website = remoteConfig.getString("website")
         val tiktok = remoteConfig.getString("tiktok")
         val privacy = remoteConfig.getString("privacy")
         val email = remoteConfig.getString("email")
         when (item.itemId) {
             R.id.nav_Youtube -> { setIntentView(youtube) }
             R.id.nav_facebook -> { setIntentView(facebook) }
             R.id.nav_website -> { setIntentView(website) }
             R.id.nav_tiktok -> { setIntentView(tiktok) }
             // Builds a mailto URI from the Remote Config email and lets the user choose a mail
             // app.
             R.id.nav_Contact -> {
                 val emailIntent = Intent(
                     Intent.ACTION_SENDTO,
                     Uri.fromParts("mailto", email, null)
                 )
                 startActivity(Intent.createChooser(emailIntent, "Send email..."))
             }
             // Shows the privacy text from Remote Config in a dialog with a cancel button.
             R.id.nav_Privacy_Policy -> {
                 val builder = AlertDialog.Builder(this)
                 val dialog = builder.create()
                 builder.setTitle("Privacy Policy")
                 builder.setMessage(privacy)
                 builder.setNegativeButton(android.R.string.cancel
                 ) { _, _ -> dialog.dismiss() }
                 builder.show()
             }
             R.id.nav_Share -> { shareApp() }

         }
         val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layoutt)
         drawerLayout.closeDrawer(GravityCompat.START)
         // Returns true for any item, including ids with no branch, after closing the drawer.
         return true
     }

     override fun onOptionsItemSelected(item: MenuItem): Boolean {
         // Handle item selection
         when (item.itemId) {
             R.id.action_search -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Search in : ")
                val items = arrayOf("Channels", "Movies")
                 // which is the index of the clicked entry in items: 0 opens channel search and 1
                 // opens movie search.
                 builder.setItems(items) { dialog, which ->
                     if (which == 0) {
                         startActivity(Intent(this, SearchActivity::class.java))
                     } else if (which == 1) {
                         startActivity(Intent(this, SearchMoviesActivity::class.java))
                     }
                     else {
                         return@setItems
                     }
                     dialog.dismiss()
                 }
                val dialog = builder.create()
                dialog.show()
                 return true
             }
         }
         // Items other than search go to the default handling.
         return super.onOptionsItemSelected(item)

     }
    /**
     * Called by UpdateHelper with the download link. The dialog offers only a Download button,
     * which opens urlApp through setIntentView.
     */
    override fun onUpdateCheckListener(urlApp: String?) {
        val alertDialog = AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog)
            .setTitle("New Version")
            .setMessage("Download now the latest version of the AYA TV app to take advantage of new features.")
            .setPositiveButton("Download") { _, _ ->
                setIntentView(urlApp!!)
            }
            .create()
        alertDialog.show()
        // Made non-cancelable after being shown, so back or a tap outside does not close it.
        alertDialog.setCancelable(false)
    }
}
