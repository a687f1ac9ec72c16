/*
 * Builds intents that either open an installed, enabled companion app or send the user to a store
 * page for it. isInstalled asks the package manager about the package, and getLaunchIntent uses
 * that answer to choose between the package's own launch intent and getStoreIntent.
 */
package app.jaldaren

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.android.gms.common.GoogleApiAvailability

class JaldaRenLauncher(val context: Context){

    fun getStoreIntent(context: Context, inChina:Boolean):Intent{
        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play services
        // are usable, so the market: scheme is tried first. Otherwise inChina picks a regional web
        // page, and any other case falls back to the Play web URL.
        val uri = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0)
            "market://details?id=com.garmin.jaldaren"
        else if (inChina)
            "https://www.garmin.com.cn/products/apps/connect-iq/"
        else
            "https://play.google.com/store/apps/details?id=com.garmin.jaldaren"
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun getLaunchIntent(activityContext:Context, inChina:Boolean):Intent?{
        if (isInstalled()){
            // The launch intent is looked up through the constructor's context, not
            // activityContext. It is null when the package has no launcher activity or the lookup
            // throws.
            return  try{
                context.packageManager.getLaunchIntentForPackage("com.garmin.jaldaren")
            }catch (iae: Throwable){
                null
            }
        }else
            return getStoreIntent(activityContext, inChina)
    }

    fun isInstalled(): Boolean {
        return  try{
            val applicationInfo =  context.packageManager.getApplicationInfo("com.garmin.jaldaren", 0)
            // A disabled package counts as not installed, so the caller gets a store intent for
            // it.
            applicationInfo.enabled == true
        }catch (e: PackageManager.NameNotFoundException){
            false
        }
    }

    companion object
}
