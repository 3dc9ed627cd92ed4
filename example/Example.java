/*
 * Saves each queue and agent, then rebuilds it from the attributes its item now holds and prints
 * those, so the output shows what storage keeps rather than what was set.
 */
import com.landelix.monitoring.api.*;
import com.landelix.runner.api.*;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.SimpleDB;

/** Saves two queues and two agents, then reads them back. */
public class Example {
	public static void main(String[] args) throws Exception {
		// args[0] is the host and args[1] the port of the endpoint.
		SimpleDB sdb = new SimpleDB("id", "key", false, args[0], Integer.parseInt(args[1]));
		Domain queues = sdb.getDomain("queues");
		Domain agents = sdb.getDomain("agents");
		for(String name : new String[] {"main", "overflow"}) {
			ActiveQueue queue = new ActiveQueue();
			queue.setQueueName(name);
			queue.setLocation(AgentLocation.US_EAST);
			queue.setBrowser(AgentBrowser.CHROME);
			if(name.equals("main")) {
				queue.setSpilloverQueueName("overflow");
				queue.setRedirect(true);
			}
			queue.save(queues);
			queue = new ActiveQueue(name, queues.getItem(name).getAttributes());
			System.out.println(name + ": " + queue.getLocation() + " " + queue.getBrowser() + " spillover="
				+ queue.getSpilloverQueueName() + " redirect=" + queue.isRedirect());
		}
		for(String id : new String[] {"agent-1", "agent-2"}) {
			MonitoringAgent agent = new MonitoringAgent(id, agents);
			agent.saveItem();
			// The second save for agent-2 replaces its stored state, so it prints RUNNING while
			// agent-1 prints the state it registered with.
			if(id.equals("agent-2")) {
				agent.setState(MonitoringAgentState.RUNNING);
				agent.saveItem();
			}
			agent = new MonitoringAgent(agents.getItem(id));
			System.out.println(id + ": health=" + agent.getHealth() + " state=" + agent.getState());
		}
	}
}
