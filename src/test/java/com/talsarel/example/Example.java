/*
 * Runs the library's three parts in one main method. A page engine whose single module greets the
 * name taken from the request renders one page. A MyBatis session over in-memory H2 lists articles
 * through a thread-local pager, with dates stored as unix seconds. A cache is then taken from the
 * provider factory. Each part prints what it produced; the Spring context is closed once the page
 * is processed, and the pager is cleared in a finally block so no later query on this thread is
 * paged.
 */
package com.talsarel.example;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.log4j.BasicConfigurator;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

import com.talsarel.common.PagerInfo;
import com.talsarel.core.cache.Cache;
import com.talsarel.core.cache.CacheProviderFactory;
import com.talsarel.core.data.mybatis.IntUnixTimeInSecondsHandler;
import com.talsarel.core.data.mybatis.PageInfoThreadLocal;
import com.talsarel.core.data.mybatis.ResultSetInterceptor;
import com.talsarel.core.web.Configuration;
import com.talsarel.core.web.ModuleConfig;
import com.talsarel.core.web.ModuleProcessor;
import com.talsarel.core.web.PageConfig;
import com.talsarel.core.web.PageEngine;
import com.talsarel.core.web.PageEngineResult;

/**
 * Uses the library's three parts as a web application would: the page engine, the paging plugin
 * with a unix-time handler, and a cache.
 */
public class Example {

	/**
	 * published is a bigint column; the seconds handler converts between it and Date on both
	 * insert and select.
	 */
	public interface ArticleMapper {
		@Update("create table article (id int primary key, published bigint)")
		void createTable();

		@Insert("insert into article values (#{id}, #{published,typeHandler=com.talsarel.core.data.mybatis.IntUnixTimeInSecondsHandler})")
		void insert(@Param("id") int id, @Param("published") Date published);

		@Select("select id, published from article order by id")
		@Results({ @Result(column = "id", property = "id"),
				@Result(column = "published", property = "published", typeHandler = IntUnixTimeInSecondsHandler.class) })
		List<Map<String, Object>> list();
	}

	public static void main(String[] args) throws Exception {
		// Sets up basic console logging for log4j.
		BasicConfigurator.configure();

		// 1. The page engine: a Spring bean, with module processors as beans of the same context.
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.registerBean("pageEngine", PageEngine.class);
		// Reads name from the request, so with name set to reader the module yields hello, reader.
		ctx.registerBean("greetingProcessor", ModuleProcessor.class, () -> (page, module, request) -> "hello, " + request.getParameter("name"));
		ctx.refresh();

		Configuration cfg = new Configuration();
		PageConfig page = new PageConfig();
		page.setPageId("home");
		page.setTemplateFileName("home.ftl");
		cfg.addPageConfig(page);
		ModuleConfig module = new ModuleConfig();
		module.setModuleId("greeting");
		module.setExecutorClassName("app.GreetingProcessor");
		cfg.addModuleConfig("home", module);
		// Links the executor class name the module names to the processor bean that runs it.
		cfg.addClassBeanId("app.GreetingProcessor", "greetingProcessor");
		PageEngine engine = ctx.getBean(PageEngine.class);
		engine.setConfiguration(cfg);

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("name", "reader");
		// false counts module failures in the result instead of throwing.
		PageEngineResult result = engine.process("home", request, false);
		System.out.println("template: " + result.getTemplateFileName() + ", modules: " + result.getModuleDataMap() + ", succeeded: "
				+ result.getSuccessModuleCount() + ", failed: " + result.getErrorModuleCount());
		// The page part is finished; the MyBatis part below uses no Spring context.
		ctx.close();

		// 2. MyBatis: the paging plugin, and a date column stored as unix time in seconds.
		org.apache.ibatis.session.Configuration mybatis = new org.apache.ibatis.session.Configuration(new Environment("example",
				new JdbcTransactionFactory(), new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1", "sa", "")));
		// The plugin that applies the thread-local pager to queries run through this session
		// factory.
		mybatis.addInterceptor(new ResultSetInterceptor());
		mybatis.addMapper(ArticleMapper.class);
		SqlSessionFactory factory = new SqlSessionFactoryBuilder().build(mybatis);
		// Auto-commit, so the table and rows are committed without an explicit commit.
		SqlSession session = factory.openSession(true);
		ArticleMapper mapper = session.getMapper(ArticleMapper.class);
		mapper.createTable();
		for (int id = 1; id <= 25; id++) {
			// Publish dates are one day (86400000 ms) apart; id 1 gives 1500086400000 ms, stored
			// as 1500086400 s with nothing lost because every value is a whole second. The long
			// literal keeps id * 86400000 from overflowing int.
			mapper.insert(id, new Date(1500000000000L + id * 86400000L));
		}

		PagerInfo pager = new PagerInfo();
		pager.setPageIndex(2);
		pager.setPageSize(10);
		// Page 2 of size 10 starts at offset 10, so the listing holds ids 11 to 20.
		PageInfoThreadLocal.set(pager);
		try {
			for (Map<String, Object> row : mapper.list()) {
				System.out.println("row: " + row.get("id") + " published " + row.get("published"));
			}
		} finally {
			// Clears the pager even if the listing throws, so no later query on this thread is
			// paged.
			PageInfoThreadLocal.reSet();
		}
		// The pager object still holds the count of all 25 rows that was written during the query,
		// even after it is cleared from the thread.
		System.out.println("page " + pager.getPageIndex() + ", rows in all: " + pager.getRowsCount());
		session.close();

		// 3. Caches: the providers hand out a null cache, so a value put is never returned.
		Cache cache = CacheProviderFactory.buildProvider("articles").get("articles");
		cache.put("article:1", "cached");
		System.out.println("cache get after put: " + cache.get("article:1"));
	}
}
