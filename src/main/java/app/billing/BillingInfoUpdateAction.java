/*
 * Packages a deferred billing-info update as a zero-argument Kotlin function. The constructor
 * captures a TypeQueryListener and two maps. invoke passes them, with the listener's SKU type and
 * the billing info manager from its utils provider, to the shared n_2 updater, then returns Unit.
 */
package app.billing;

import com.yandex.metrica.impl.ob.n_2;
import com.yandex.metrica.impl.ob.s_2;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Hands both maps and the owner's SKU type to the billing info updater,
 * together with the billing info manager of the owner's utils provider.
 */
public final class BillingInfoUpdateAction extends Lambda implements Function0 {
    public final TypeQueryListener owner;
    public final Map inAppDetails;
    public final Map subsDetails;

    public BillingInfoUpdateAction(
            TypeQueryListener owner,
            Map inAppDetails,
            Map subsDetails
    ) {
        // Lambda is given arity 0 to match Function0, whose invoke takes no arguments.
        super(0);
        this.owner = owner;
        this.inAppDetails = inAppDetails;
        this.subsDetails = subsDetails;
    }

    @Override
    public final Object invoke() {
        n_2 updater = n_2.a;
        Map inApp = inAppDetails;
        Map subs = subsDetails;
        String skuType = owner.type;
        s_2 billingInfoManager = owner.utilsProvider.e();
        // If e() returned null, this check fails at once, so n_2.a is never reached with a null
        // manager.
        Intrinsics.checkExpressionValueIsNotNull(billingInfoManager, "utilsProvider.billingInfoManager");
        n_2.a(updater, inApp, subs, skuType, billingInfoManager, null, 16);
        return Unit.INSTANCE;
    }
}
