package form.transaction;

import form.BaseForm;

/**
 * A transaction entry form; MainMDI opens these maximised.
 */
public abstract class BaseTransaction extends BaseForm {
}
