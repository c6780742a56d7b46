/*
 * Shows a full-screen subscription offer backed by a BillingController, and skips itself for users
 * whose billing state code is 0. attachActivity must run first: it creates the controller and,
 * once connected, registers a FreeStateCallback. Without it, plan queries do nothing. show either
 * reports a free user at once or opens the dialog while querying two product ids, picking the plan
 * the purchase button buys and the plan whose price is displayed. The purchase-state listener and
 * the state callback both write isFreeUser, and each copies it to the application's firstLaunch.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.android.billingclient.api.BillingResult
import com.galravia.art.ArtApplication
import com.galravia.art.R

class PurchaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, R.style.Theme_Art_Dialog) {

    interface Listener {
        fun onFreeUserReady()
    }

    private var billingController: BillingController? = null

    var isFreeUser:Boolean=false

    private var callback: Listener?=null

    private var activity:Activity?=null
    private var plans = ArrayList<PurchasePlan>()
    private var freePlan: PurchasePlan?=null
    private var selectedPlan: PurchasePlan?=null
    private var priceView: AppCompatTextView?=null

    private var priceText: String=""

    init {
        setContentView(R.layout.dialog_purchase)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<View>(R.id.btn_back).setOnClickListener { view ->
            dismissOnClick(view)
        }
        findViewById<View>(R.id.vp_images).layoutParams.height=DialogLayoutUtils.getDialogHeight(context)

        priceView=findViewById(R.id.tv_price)

        findViewById<View>(R.id.btn_purchase_free).setOnClickListener { view ->
            onPurchaseClick(view)
        }
    }

    private fun dismissOnClick(view:View){
        dismiss()
    }

    private fun onPurchaseClick(view:View){
        // Does nothing until show has loaded a plan with the matching id.
        selectedPlan?.let {
            billingController?.purchase(it,priceText)
        }
    }

    /**
     * 确保商品信息已加载
     */
    private fun ensurePlansLoaded(productIds: ArrayList<String>, result: (List<PurchasePlan>?)->Unit) {
        // A controller that exists but is not ready defers the query until it connects, and drops
        // the query unless the code is 0. A ready controller queries at once; a missing one leaves
        // result uncalled.
        if (billingController != null && !billingController!!.isReady()) {
            billingController?.runWhenConnected { code ->
                if (code == 0) {
                    queryPlans(productIds, result)
                }
            }
            return
        }
        queryPlans(productIds,result)
    }

    /**
     * 查询商品列表
     */
    private fun queryPlans(planIds: ArrayList<String>, listResult: (List<PurchasePlan>?)->Unit) {
        billingController?.queryPlans(planIds){ billingResult, queryPlans ->
            onPlansQueried(listResult,billingResult,queryPlans)
        }
    }

    /**
     * 查询商品列表回调
     */
    private fun onPlansQueried(listResult: (List<PurchasePlan>?)->Unit, billingResult: BillingResult, queryPlans: MutableList<PurchasePlan>) {
        // Any non-zero response code is passed on as null, which show ignores.
        if (billingResult.responseCode == 0) {
            listResult(queryPlans)
        } else {
            listResult(null)
        }
    }

    /**
     * 绑定Activity
     */
    fun attachActivity(activity: Activity) {
        this.activity=activity
        billingController= BillingController(activity,object : BillingController.Listener{
            override fun onConnected() {}

            override fun onDisconnected(responseCode: Int) {}

            override fun onPurchaseState(responseCode: Int) {
                // Purchase state code 0 counts as free, and only then is the listener told and the
                // dialog closed.
                isFreeUser=responseCode == 0
                ArtApplication.getInstance().firstLaunch=isFreeUser
                if(isFreeUser){
                    callback?.onFreeUserReady()
                    this@PurchaseDialog.dismiss()
                }
            }
            override fun onProductLoaded(code: Int?) {}
            override fun onError() {}
        })

        billingController?.runWhenConnected {
            if (it == 0) {
                // Registered only after a successful connection, so the controller can report
                // state into isFreeUser through this dialog.
                billingController?.setStateCallback(FreeStateCallback(this))
            }
        }
    }

    override fun show() {
        // A known free user never sees the dialog; the callback fires and dismiss is called
        // instead of showing.
        if(isFreeUser){
            callback?.onFreeUserReady()
            dismiss()
        }else{
            val list=ArrayList<String>()
            list.add("art_year_1")
            list.add("art_year_1_free")

            ensurePlansLoaded(list) { plansList ->
                if (plansList != null) {
                    plans.clear()
                    plans.addAll(plansList)
                    for(plan in plans){
                        // "art_year_1_free" becomes the plan the purchase button buys, and its
                        // first offer's price is kept for the purchase call; if several plans
                        // match, the last one wins.
                        if(plan.id=="art_year_1_free"){
                            selectedPlan=plan
                            priceText = plan.offers?.get(0)?.price ?: ""
                        }
                    }
                    for(plan in plans){
                        // "art_year_1" supplies the displayed price, taken from its first offer's
                        // first pricing phase.
                        if(plan.id=="art_year_1"){
                            freePlan=plan
                        }
                    }
                    // The text is set through the activity's UI thread because this runs inside
                    // the query callback.
                    activity?.runOnUiThread {
                        freePlan?.let {
                            priceView?.text = it.offers?.get(0)?.pricing!!.phases.get(0).formattedPrice
                        }
                    }
                }
            }

            // Shown immediately: the price text is filled in later when the query returns and is
            // left unchanged if the query fails.
            super.show()
        }
    }

    fun disconnect(){
        // Ends the controller's billing connection, if attachActivity created one.
        billingController?.endConnection()
    }

    fun setCallback(callBack: Listener){
        callback=callBack
    }

}
