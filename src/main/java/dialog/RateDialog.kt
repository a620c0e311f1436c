/*
 * Rating prompt fragment: the layout comes from DialogRateBinding, and the submit button hands off
 * to openGooglePlay.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calvofen.proxy.server.vpn.tool.databinding.DialogRateBinding
import com.calvofen.proxy.server.vpn.tool.utils.openGooglePlay

/**
 * Asks for a rating: submit opens the store page, close just dismisses.
 */
class RateDialog : DialogFragment() {

    companion object {
        fun newInstance(): RateDialog = RateDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogRateBinding.inflate(inflater, container, false)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener {
            // requireContext() is the host Activity here, which openGooglePlay needs for
            // startActivity; dismiss() follows whether or not a store page opened.
            openGooglePlay(requireContext())
            dismiss()
        }
        return binding.root
    }
}
