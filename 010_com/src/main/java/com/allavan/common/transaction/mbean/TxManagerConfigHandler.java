/*
 * Turns the first configuration module into a TxManagerConfigModel and back, with one group per
 * alias holding its JDBC connection keys. toLoad then turns a loaded model into live transaction
 * managers. For each group it builds a provider, caches the provider's manager under the group's
 * alias, and passes the group whose alias matches the default cache name to
 * TransactionManagerHelper. toUnload removes the cached managers and the helper's group.
 */
package com.allavan.common.transaction.mbean;

import com.allavan.common.config.mbean.AbstractConfigurationHandler;
import com.allavan.infra.config.Configuration;
import com.peldelia.common.transaction.impl.datasource.DataSourceTransactionManagerProvider;
import com.peldelia.ext.common.transaction.ITransactionManagerProvider;
import com.peldelia.ext.common.transaction.TransactionManagerCacher;
import com.peldelia.ext.common.transaction.TransactionManagerHelper;

/**
 * Reads the "TxManager" module: one group per transaction manager, named by its alias
 * ("Default" is the one TransactionManagerFactory gives), with the keys Driver, Url, User and
 * Password of its JDBC data source. Loading builds the managers into TransactionManagerCacher.
 */
public class TxManagerConfigHandler extends AbstractConfigurationHandler<TxManagerConfigModel> {

	public TxManagerConfigHandler(Configuration[] configs) {
		super(configs);
	}

	public TxManagerConfigHandler(String[] fileLocations) {
		super(fileLocations);
	}

	@Override
	public TxManagerConfigModel toModel(Configuration.Module[] modules) {
		TxManagerConfigModel model = new TxManagerConfigModel();
		// Only modules[0] is read, so the array must hold at least one module; any other modules
		// in it are ignored.
		for (Configuration.Group group : modules[0].getGroups().values()) {
			TxManagerConfigModel.TxManagerConfigGroup g = new TxManagerConfigModel.TxManagerConfigGroup();
			// The group name becomes the alias, which toLoad later uses as the cache key.
			g.setAlias(group.getName());
			g.setDriverClassName(group.getConfigValue("Driver"));
			g.setUrl(group.getConfigValue("Url"));
			g.setUsername(group.getConfigValue("User"));
			g.setPassword(group.getConfigValue("Password"));
			model.getGroups().add(g);
		}
		return model;
	}

	@Override
	public void toModule(TxManagerConfigModel model, Configuration.Module[] modules) {
		for (TxManagerConfigModel.TxManagerConfigGroup g : model.getGroups()) {
			// Only the four JDBC keys are written back; a group's DataSource object has no key and
			// is not stored.
			modules[0].setValue(g.getAlias(), "Driver", g.getDriverClassName());
			modules[0].setValue(g.getAlias(), "Url", g.getUrl());
			modules[0].setValue(g.getAlias(), "User", g.getUsername());
			modules[0].setValue(g.getAlias(), "Password", g.getPassword());
		}
	}

	@Override
	public void toLoad(TxManagerConfigModel model) {
		for (TxManagerConfigModel.TxManagerConfigGroup g : model.getGroups()) {
			// A new provider per group gives each alias its own manager. afterPropertiesSet must
			// follow configure, since it reads the group and may build a pool that it stores in
			// it.
			ITransactionManagerProvider provider = new DataSourceTransactionManagerProvider();
			provider.configure(g);
			provider.afterPropertiesSet();
			TransactionManagerCacher.put(g.getAlias(), provider.getTransactionManager());
			// Only one group, the one named like the default cache key, is handed to
			// TransactionManagerHelper.
			if (TransactionManagerCacher.DEFAULT_TX_MANAGER_NAME.equals(g.getAlias())) {
				TransactionManagerHelper.setTxManagerConfigGroup(g);
			}
		}
	}

	@Override
	public void toUnload() {
		// Drops both the cache entries and the default group that toLoad set.
		TransactionManagerCacher.clear();
		TransactionManagerHelper.setTxManagerConfigGroup(null);
	}
}
