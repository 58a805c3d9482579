/*
 * Starts the full Spring context and checks two things in one test. Each application and query
 * service must be a bean, and the schema must hold every table the other tests write to. Passing
 * shows the context came up against a database with the schema applied.
 */
package com.brivitra;

import static org.assertj.core.api.Assertions.assertThat;

import com.brivitra.application.application.Application;
import com.brivitra.application.application.ExtendAppApplication;
import com.brivitra.application.application.InvoiceApiApplication;
import com.brivitra.application.application.MerchantApplicationApplication;
import com.brivitra.application.application.MerchantRegisterApplication;
import com.brivitra.application.application.OpenApplicationApplication;
import com.brivitra.application.query.ApplicationQuery;
import com.brivitra.application.query.ExtendApplicationQuery;
import com.brivitra.application.query.InvoiceApiQuery;
import com.brivitra.application.query.MerchantApplicationQuery;
import com.brivitra.application.query.MerchantRegisterQuery;
import com.brivitra.application.query.OpenApplicationQuery;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

class ContextStartTest extends IntegrationTestSupport {

    @Autowired
    private ApplicationContext context;

    @Test
    void startsWithSchemaAndEveryServiceWired() {
        // getBean throws when a type has no bean, so a missing service fails here, and the as
        // label names it.
        for (Class<?> service : List.of(Application.class, ExtendAppApplication.class, InvoiceApiApplication.class,
                MerchantApplicationApplication.class, MerchantRegisterApplication.class,
                OpenApplicationApplication.class, ApplicationQuery.class, ExtendApplicationQuery.class,
                InvoiceApiQuery.class, MerchantApplicationQuery.class, MerchantRegisterQuery.class,
                OpenApplicationQuery.class)) {
            assertThat(context.getBean(service)).as(service.getSimpleName()).isNotNull();
        }
        // DATABASE() names the schema the connection uses, so only tables of the test database are
        // listed.
        List<String> tables = jdbc.queryForList("SELECT table_name FROM information_schema.tables"
                + " WHERE table_schema = DATABASE()", String.class);
        // contains rather than containsExactly, so extra tables in the schema do not fail the
        // test.
        assertThat(tables).contains("in_merchant", "in_merchant_user", "in_merchant_application",
                "in_merchant_register", "in_merchant_register_return_backr", "in_open_application", "in_open_org",
                "in_open_merchant_no", "in_order_invoice_third");
    }
}
