/** Stand-in for AndPermission's Option: what AndPermission.with(context) offers (runtime permissions only). */
package com.yanzhenjie.permission.option;

import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public interface Option {
    RuntimeOption runtime();
}
