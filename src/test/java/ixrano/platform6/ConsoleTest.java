/*
 * Base class for the console's MockMvc tests. A one-time class setup starts an embedded Jetty
 * server that carries BpmServiceServlet on a free port. It then sets the system properties
 * bpmadmin, bpmengine, eform and connectcenter to that server's base URL. Before each test a fresh
 * MockMvc is built over the autowired web application context. Because @BeforeClass runs before
 * the runner prepares a test instance, the properties already exist when Spring first loads the
 * context. Subclasses post requests through json and compare rows compactly with fields. They
 * build date-range posts with window, whose dates count back from today.
 */
package ixrano.platform6;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.annotation.WebServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import standin.BpmServiceServlet;

/**
 * The console as jetty:run serves it: the real spring-mvc.xml under MockMvc, with the BPM service
 * stand-in on an embedded Jetty that every REST host key points at.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
public abstract class ConsoleTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Static, so one server serves every subclass in the JVM; startStandIn starts it only once and
     * nothing here stops it.
     */
    private static Server standIn;

    @Autowired
    private WebApplicationContext context;

    /**
     * Rebuilt by setUpMvc before every test. Subclasses use it directly when they need the raw
     * response, such as a non-JSON body, bytes or the ModelAndView.
     */
    protected MockMvc mvc;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Later test classes run this hook again; returning here reuses the running server and
        // leaves the properties already set.
        if (standIn != null) {
            return;
        }
        // Port 0 lets the operating system choose a free port, which is known only after start().
        standIn = new Server(0);
        ServletContextHandler handler = new ServletContextHandler();
        // Maps the servlet under every URL pattern listed in its own @WebServlet annotation, so
        // the mappings are not repeated here.
        for (String path : BpmServiceServlet.class.getAnnotation(WebServlet.class).value()) {
            handler.addServlet(BpmServiceServlet.class, path);
        }
        standIn.setHandler(handler);
        standIn.start();
        // The first connector is the ServerConnector that Server(int) creates; its local port is
        // the one actually bound, not the 0 passed in.
        String host = "http://localhost:" + ((ServerConnector) standIn.getConnectors()[0]).getLocalPort();
        // All four keys get the same base URL, so every REST host reaches the one embedded
        // servlet.
        for (String key : new String[] {"bpmadmin", "bpmengine", "eform", "connectcenter"}) {
            System.setProperty(key, host);
        }
    }

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /** Performs the request, expects it to succeed and reads its JSON answer. */
    protected JsonNode json(RequestBuilder request) throws Exception {
        // A non-200 status fails the expectation before any parsing. The body is decoded as UTF-8
        // so that Chinese messages compare exactly.
        return MAPPER.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8));
    }

    /** The named fields of the nodes, node after node. */
    protected static String fields(JsonNode nodes, String... names) {
        // Missing fields give the empty text of a missing node. For example, rows
        // [{a:1,b:2},{a:3}] with names a and b give "[1, 2, 3, ]".
        List<String> values = new ArrayList<String>();
        for (JsonNode node : nodes) {
            for (String name : names) {
                values.add(node.path(name).asText());
            }
        }
        return values.toString();
    }

    /** The post to the url with the dates daysAgo and untilDaysAgo in the parameters from and until. */
    protected static MockHttpServletRequestBuilder window(String url, String from, int daysAgo, String until, int untilDaysAgo) {
        // LocalDate.toString gives ISO yyyy-MM-dd. For example, window(url, "startDateBegin", 60,
        // "startDateEnd", 50) posts the dates 60 and 50 days before today, so seeded ranges stay
        // valid on any run day.
        return post(url).param(from, LocalDate.now().minusDays(daysAgo).toString())
                .param(until, LocalDate.now().minusDays(untilDaysAgo).toString());
    }
}
