/*
 * Registers the engine and two processors as beans of one context. It then configures one page
 * whose four modules are added under page ids that differ in case and padding. Swallowing errors
 * must give the template, the module data and the success and error counts; throwing must surface
 * the failing processor's exception. An unknown page, a blank page id and an engine with no
 * configuration each take their own error path.
 */
package com.talsarel.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The engine as a web application wires it: a Spring bean holding the configuration, with the
 * module processors as beans of the same context.
 */
public class PageEngineTest {

	private PageEngine engine;

	private MockHttpServletRequest request = new MockHttpServletRequest();

	private static ModuleConfig module(String moduleId, String className) {
		ModuleConfig module = new ModuleConfig();
		module.setModuleId(moduleId);
		module.setExecutorClassName(className);
		return module;
	}

	@Before
	public void setUp() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.registerBean("pageEngine", PageEngine.class);
		// Returns the request parameter named after the module id, so news yields headlines, and
		// ads, with no such parameter, yields null.
		ctx.registerBean("paramProcessor", ModuleProcessor.class, () -> (page, module, req) -> req.getParameter(module.getModuleId()));
		// Always throws, so any module run by this bean counts as failed.
		ctx.registerBean("failingProcessor", ModuleProcessor.class, () -> (page, module, req) -> {
			throw new IllegalStateException("backend down");
		});
		ctx.refresh();

		Configuration cfg = new Configuration();
		PageConfig page = new PageConfig();
		page.setPageId("Home");
		page.setTemplateFileName("home.ftl");
		cfg.addPageConfig(page);
		// Maps an executor class name to the bean that runs it; modules name only the class.
		cfg.addClassBeanId("app.ParamProcessor", "paramProcessor");
		cfg.addClassBeanId("app.FailingProcessor", "failingProcessor");
		// The four page ids differ in case and padding from Home, yet the test expects all four
		// modules on that page.
		cfg.addModuleConfig(" home", module("weather", "app.FailingProcessor"));
		cfg.addModuleConfig("HOME", module("news", "app.ParamProcessor"));
		cfg.addModuleConfig("home", module("ads", "app.ParamProcessor"));
		// No bean is mapped to this class name, and the test counts this module as an error.
		cfg.addModuleConfig("home", module("poll", "app.UnknownProcessor"));
		engine = ctx.getBean(PageEngine.class);
		engine.setConfiguration(cfg);
		request.setParameter("news", "headlines");
	}

	@Test
	public void modulesAreFilledAndErrorsCounted() throws Exception {
		PageEngineResult result = engine.process("home ", request, false);

		assertEquals("home.ftl", result.getTemplateFileName());
		// Only news appears, under mod_news; ads ran without error but returned null data and is
		// left out of the map.
		assertEquals(Collections.singletonMap("mod_news", "headlines"), result.getModuleDataMap());
		assertEquals(4, result.getTotalModuleCount());
		// weather threw and poll has no bean, making two errors; news and ads make the two
		// successes.
		assertEquals(2, result.getErrorModuleCount());
		assertEquals(2, result.getSuccessModuleCount());
		assertTrue(result.hasError());
	}

	@Test
	public void throwExceptionStopsAtTheFirstFailingModule() {
		// With throwing on, the test expects an exception whose cause is the processor's own
		// IllegalStateException.
		Exception e = assertThrows(Exception.class, () -> engine.process("home", request, true));
		assertEquals(IllegalStateException.class, e.getCause().getClass());
	}

	@Test
	public void unknownPagesAndMissingConfigurationTakeTheirErrorPaths() throws Exception {
		// An unknown page with errors swallowed gives a result with no template and no modules
		// rather than an exception.
		PageEngineResult result = engine.process("missing", request, false);
		assertNull(result.getTemplateFileName());
		assertEquals(0, result.getTotalModuleCount());

		// A blank page id throws when throwException is true, and so does an engine whose
		// configuration was never set.
		assertThrows(Exception.class, () -> engine.process(" ", request, true));
		assertThrows(Exception.class, () -> new PageEngine().process("home", request, true));
	}
}
