/*
 * Builds an in-memory H2 table of 25 rows with times plus one row without, then runs real mapper
 * calls against it. It checks that a pager set on the current thread trims the result to its page
 * while recording the full row count, and that a query keeps its own page while another thread
 * runs a differently paged query mid-stream. It also checks that each unix-time handler
 * round-trips a date at its own precision, with nulls staying null. All tests share one session
 * factory, and the pager is cleared after each test.
 */
package com.talsarel.core.data.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsarel.common.PagerInfo;

/**
 * The paging plugin and the unix-time handlers, run through MyBatis on an in-memory H2 database.
 */
public class MyBatisTest {

	public interface ItemMapper {
		@Update("create table item (id int primary key, s bigint, m bigint, ms bigint)")
		void createTable();

		/**
		 * Writes the same date into all three columns, each through a different handler, so one
		 * row shows what precision each unit keeps or loses.
		 */
		@Insert("insert into item values (#{id}, #{at,typeHandler=com.talsarel.core.data.mybatis.IntUnixTimeInSecondsHandler}, "
				+ "#{at,typeHandler=com.talsarel.core.data.mybatis.IntUnixTimeInMinutesHandler}, "
				+ "#{at,typeHandler=com.talsarel.core.data.mybatis.IntUnixTimeInMicrosecondsHandler})")
		void insert(@Param("id") int id, @Param("at") Date at);

		/**
		 * Row 0 leaves the time columns null for the null round-trip check; the id > 0 filter in
		 * ids() leaves it out, so paging sees exactly ids 1 to 25.
		 */
		@Insert("insert into item (id) values (0)")
		void insertWithoutTimes();

		@Select("select id from item where id > 0 order by id")
		List<Integer> ids();

		@Select("select id, s, m, ms from item where id = #{id}")
		@Results({ @Result(column = "s", property = "s", typeHandler = IntUnixTimeInSecondsHandler.class),
				@Result(column = "m", property = "m", typeHandler = IntUnixTimeInMinutesHandler.class),
				@Result(column = "ms", property = "ms", typeHandler = IntUnixTimeInMicrosecondsHandler.class) })
		Map<String, Object> dates(int id);
	}

	/** 2017-07-14 02:40:12.345 UTC. */
	private static final long AT = 1500000012345L;

	/**
	 * Built once for the class; each test opens its own sessions from it.
	 */
	private static SqlSessionFactory factory;

	@BeforeClass
	public static void setUp() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// the unpooled source opens a new connection per session, so without it the table would
		// vanish once setUp closes its session.
		Configuration cfg = new Configuration(new Environment("test", new JdbcTransactionFactory(),
				new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:items;DB_CLOSE_DELAY=-1", "sa", "")));
		cfg.addInterceptor(new ResultSetInterceptor());
		cfg.addMapper(ItemMapper.class);
		factory = new SqlSessionFactoryBuilder().build(cfg);
		// Auto-commit, so the table and the rows are committed and visible to later sessions.
		SqlSession session = factory.openSession(true);
		ItemMapper mapper = session.getMapper(ItemMapper.class);
		mapper.createTable();
		for (int id = 1; id <= 25; id++) {
			mapper.insert(id, new Date(AT));
		}
		mapper.insertWithoutTimes();
		session.close();
	}

	@After
	public void tearDown() {
		// A pager left on this thread would also page the next test's queries, so it is cleared
		// after every test.
		PageInfoThreadLocal.reSet();
	}

	/**
	 * Opens and closes its own session on each call, so the helper also works from the worker
	 * thread in the concurrent test.
	 */
	private List<Integer> ids() {
		SqlSession session = factory.openSession();
		try {
			return session.getMapper(ItemMapper.class).ids();
		} finally {
			session.close();
		}
	}

	@Test
	public void boundPagerMapsOnlyItsPageAndCountsEveryRow() {
		PagerInfo pager = new PagerInfo();
		pager.setPageIndex(2);
		pager.setPageSize(10);
		PageInfoThreadLocal.set(pager);

		// Page 2 of size 10 starts at offset 10, so ids 11 to 20 come back, while rowsCount gets
		// all 25.
		assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16, 17, 18, 19, 20), ids());
		assertEquals(25, pager.getRowsCount());
	}

	@Test
	public void concurrentPagersKeepTheirOwnWindows() {
		PagerInfo pager = new PagerInfo();
		pager.setPageIndex(2);
		pager.setPageSize(10);
		PageInfoThreadLocal.set(pager);
		final List<Object> seen = new ArrayList<Object>();
		SqlSession session = factory.openSession();
		try {
			// After the first row of this page, another thread runs page 1 of size 5.
			session.select(ItemMapper.class.getName() + ".ids", new ResultHandler() {
				public void handleResult(ResultContext context) {
					seen.add(context.getResultObject());
					// Only on the first row, so exactly one other query runs while this one is
					// partway through its result set.
					if (seen.size() == 1) {
						Thread other = new Thread() {
							public void run() {
								PagerInfo small = new PagerInfo();
								small.setPageIndex(1);
								small.setPageSize(5);
								PageInfoThreadLocal.set(small);
								ids();
							}
						};
						other.start();
						try {
							// join makes the other thread's page 1, size 5 query finish while this
							// select still has rows left to read.
							other.join();
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			});
		} finally {
			session.close();
		}

		// Still rows 11 to 20: the other thread's pager changed neither where this query's page
		// starts nor how many rows it holds.
		assertEquals(Arrays.<Object> asList(11, 12, 13, 14, 15, 16, 17, 18, 19, 20), seen);
	}

	@Test
	public void withoutPagerEveryRowIsMapped() {
		// tearDown cleared any pager, so all 25 rows with times come back.
		assertEquals(25, ids().size());
	}

	@Test
	public void handlersStoreTheirUnits() {
		SqlSession session = factory.openSession();
		Map<String, Object> dates = session.getMapper(ItemMapper.class).dates(1);
		Map<String, Object> nulls = session.getMapper(ItemMapper.class).dates(0);
		session.close();

		// AT is 1500000012345 ms; the seconds handler stores 1500000012, which reads back 345 ms
		// short.
		assertEquals(new Date(AT - 345), dates.get("s"));
		// Minutes store 1500000012345 / 60000 = 25000000, which reads back as 1500000000000 ms,
		// losing 12 s 345 ms.
		assertEquals(new Date(AT - 12345), dates.get("m"));
		// Microseconds keep every millisecond, so the date comes back unchanged.
		assertEquals(new Date(AT), dates.get("ms"));
		// Row 0's null columns read back as null rather than as a date.
		assertNull(nulls.get("s"));
		assertNull(nulls.get("m"));
		assertNull(nulls.get("ms"));
	}
}
