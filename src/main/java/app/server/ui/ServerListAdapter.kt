/*
 * RecyclerView adapter over the server list from RemoteConfig, one ItemServerBinding row per
 * server, with VpnState holding the choice.
 */
package app.server.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvofen.proxy.server.vpn.tool.databinding.ItemServerBinding
import helper.RemoteConfig

/**
 * Lists the configured servers; the selected one is checked. A tap selects the row's server in
 * VpnState, then calls onSelected.
 */
class ServerListAdapter(private val onSelected: () -> Unit) :
    RecyclerView.Adapter<ServerListAdapter.Holder>() {

    /**
     * Read once when the adapter is built, so a later setVpns does not change its rows.
     */
    private val servers = RemoteConfig.getVpns()

    class Holder(val binding: ItemServerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemServerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = servers.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = servers[position]
        holder.binding.tvServer.text = info.name
        // Rows match by uid, so a selection taken from an older list still checks the row with the
        // same uid; no row is checked while the selection is null.
        holder.binding.tvServer.isChecked = info.uid == VpnState.getSelectedProfile()?.uid
        // The listener is set on each bind and replaces the one from the row's previous server.
        holder.binding.tvServer.setOnClickListener {
            VpnState.select(info)
            onSelected()
        }
    }
}
