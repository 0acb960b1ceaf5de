package com.peldelia.ext.system.management;

import com.peldelia.system.management.impl.IRemoteObjectWrapper;
import com.peldelia.system.management.impl.RemoteObjectWrapperImpl;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Publishes objects in the RMI registry of a port; each object is exported wrapped in a
 * RemoteObjectWrapperImpl, so any object can be published and called by method name.
 */
public class RmiService {

	/**
	 * One service per "ip:port" key, so each registry is created or looked up once per JVM. The
	 * map is guarded by the class lock of getRmiService.
	 */
	private static final Map<String, RmiService> services = new HashMap<String, RmiService>();

	private final Registry registry;

	private final Map<String, IRemoteObjectWrapper> published = new HashMap<String, IRemoteObjectWrapper>();

	private RmiService(Registry registry) {
		this.registry = registry;
	}

	/**
	 * The service of the registry at ip:port; the registry is created in this JVM when there is none.
	 * The client and server socket factories may be null for the default ones.
	 */
	public static synchronized RmiService getRmiService(String ip, int port,
			java.rmi.server.RMIClientSocketFactory csf, java.rmi.server.RMIServerSocketFactory ssf)
			throws RemoteException {
		String key = ip + ":" + port;
		RmiService service = services.get(key);
		if (service == null) {
			Registry registry;
			try {
				// Creating fails with RemoteException when the port already has a registry or is
				// taken, and the one at ip:port is used instead. csf and ssf apply only to a
				// registry created here, and ip matters only for the lookup.
				registry = LocateRegistry.createRegistry(port, csf, ssf);
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry(ip, port);
			}
			service = new RmiService(registry);
			services.put(key, service);
		}
		return service;
	}

	public synchronized void publish(String name, Object target) throws RemoteException {
		IRemoteObjectWrapper wrapper = new RemoteObjectWrapperImpl(target);
		// Port 0 exports on an anonymous port. The wrapper, not the stub, is kept so unpublish can
		// unexport it. rebind replaces any earlier binding of the name.
		IRemoteObjectWrapper stub = (IRemoteObjectWrapper) UnicastRemoteObject.exportObject(wrapper, 0);
		registry.rebind(name, stub);
		published.put(name, wrapper);
	}

	public synchronized void unpublish(String name) throws RemoteException {
		try {
			// Unbinding first stops new clients from finding the stub. Unexporting with force true
			// then ends calls already in progress too.
			registry.unbind(name);
		} catch (NotBoundException e) {
			// nothing published under the name
		}
		IRemoteObjectWrapper wrapper = published.remove(name);
		if (wrapper != null) {
			UnicastRemoteObject.unexportObject(wrapper, true);
		}
	}
}
