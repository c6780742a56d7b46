/*
 * Maps a state code to the given dialog's isFreeUser, true only for 0, and copies that flag to the
 * application's firstLaunch; invoke just forwards to onStateChanged.
 */
package unnamed

import com.galravia.art.ArtApplication

/**
 * 是否是免费用户的回调
 */
class FreeStateCallback(private val dialog: PurchaseDialog) : (Int) -> Unit {
    fun onStateChanged(state: Int) {

        dialog.isFreeUser=state == 0
        ArtApplication.getInstance().firstLaunch=dialog.isFreeUser
    }

    override fun invoke(state: Int) {
        onStateChanged(state)
    }
}
