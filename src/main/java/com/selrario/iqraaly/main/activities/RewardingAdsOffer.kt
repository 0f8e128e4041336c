package com.selrario.iqraaly.main.activities

import androidx.appcompat.app.AlertDialog
import com.selrario.iqraaly.R
import com.selrario.iqraaly.databinding.RewardingAdsLayoutBinding

/**
 * The rewarding-ads offer: subscribe, or watch an ad to go on listening. The rewarded-ad service
 * (AdMob) isn't rebuilt here: its stand-in never shows an ad, and listening goes on as after one.
 */
internal fun MainActivity.showRewardingAdsOffer() {
    val binding = RewardingAdsLayoutBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(binding.root).show()
    binding.adsMessage.setText(R.string.rewarding_title)
    binding.withAds.setText(R.string.rewarding_btn)
    binding.gosub.setText(R.string.subscrip_now)
    binding.popupClose.setOnClickListener { dialog.dismiss() }
    binding.gosub.setOnClickListener {
        dialog.dismiss()
        addSubscriptionFragment(from = "rewarding_ads")
    }
    binding.withAds.setOnClickListener {
        dialog.dismiss()
        compositeDisposable.add(adsPreference.saveAdsWatched(true).subscribe {
            isAdsWatched = true
            mediaControllerCompat?.transportControls?.play()
        })
    }
}
