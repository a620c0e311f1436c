/*
 * Dialog that offers to connect. The caller passes both actions to newInstance, the view is built
 * from DialogVpnBinding, and every way the dialog closes ends in onDismissed.
 */
package app.server.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calvofen.proxy.server.vpn.tool.databinding.DialogVpnBinding
import helper.RemoteConfig

/**
 * Reminds the user to connect: tvCount shows how many servers are on offer, submit runs onConnect.
 * The actions are plain fields, so a dialog recreated by the system keeps the no-op defaults.
 */
class VpnDialogFragment : DialogFragment() {

    private var onConnect: () -> Unit = {}
    private var onDismissed: () -> Unit = {}

    companion object {
        fun newInstance(onConnect: () -> Unit, onDismiss: () -> Unit): VpnDialogFragment =
            VpnDialogFragment().apply {
                this.onConnect = onConnect
                this.onDismissed = onDismiss
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogVpnBinding.inflate(inflater, container, false)
        // Counted when the view is created; a later setVpns does not update the shown number.
        binding.tvCount.text = RemoteConfig.getVpns().size.toString()
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener {
            // onConnect runs before dismiss(), so the caller sees the connect before onDismissed.
            onConnect()
            dismiss()
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached after either button and after any other dismissal, so onDismissed also follows a
        // connect.
        onDismissed()
    }
}
