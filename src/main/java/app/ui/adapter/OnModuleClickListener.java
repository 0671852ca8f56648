/*
 * Callback that HomeModuleAdapter invokes with the tapped module.
 */
package app.ui.adapter;

import com.mitebex.quickteller.webservice.response.model.HomeModule;

public interface OnModuleClickListener {
	void onModuleClick(HomeModule homeModule);
}
