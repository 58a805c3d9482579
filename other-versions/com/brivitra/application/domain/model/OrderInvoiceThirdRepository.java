/*
 * Maps OrderInvoiceThird domain objects to and from InOrderInvoiceThird rows through the injected
 * mapper. The mapper is the only state, and all methods share it. On writes, commonConversion
 * flattens the aggregate into a row before the mapper's selective insert or update runs. On
 * lookups, an Example with one equality criterion goes to selectByExample, and transform rebuilds
 * the aggregate from the first row returned.
 */
package com.brivitra.application.domain.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderInvoiceThirdMapper;
import com.brivitra.partner.platform.model.InOrderInvoiceThird;
import com.brivitra.partner.platform.model.InOrderInvoiceThirdExample;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderInvoiceThirdRepository implements Repository<OrderInvoiceThird, OrderInvoiceThirdId> {

    @Autowired
    private InOrderInvoiceThirdMapper inOrderInvoiceThirdMapper;

    @Override
    public OrderInvoiceThird fromId(OrderInvoiceThirdId orderInvoiceThirdId) {
        return null;
    }

    @Override
    public void update(OrderInvoiceThird orderInvoiceThird) {
        InOrderInvoiceThird inOrderInvoiceThird = commonConversion(orderInvoiceThird);
        // The selective update writes only the row's non-null fields, so any property left null on
        // the aggregate keeps its stored value. The record is picked by the row id, which
        // commonConversion copied from the aggregate's id.
        inOrderInvoiceThirdMapper.updateByPrimaryKeySelective(inOrderInvoiceThird);
        orderInvoiceThird.setId(new OrderInvoiceThirdId(inOrderInvoiceThird.getId()));
    }

    @Override
    public void save(OrderInvoiceThird orderInvoiceThird) {
        InOrderInvoiceThird inOrderInvoiceThird = commonConversion(orderInvoiceThird);
        // With the selective insert, null fields are left out of the statement, so those columns
        // take their database defaults.
        inOrderInvoiceThirdMapper.insertSelective(inOrderInvoiceThird);
    }

    /**
     * 根据商户单据号查询
     * @param outSerialNo
     * @return
     */
    public OrderInvoiceThird fromOutSerialNo(String outSerialNo){
        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        inOrderInvoiceThirdExample.createCriteria().andOutSerialNoEqualTo(outSerialNo);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        // Several rows may match one number. Only the first row the mapper returns is used, and an
        // empty result gives null instead of an exception.
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据平台发票号查询
     * @param serialNo
     * @return
     */
    public OrderInvoiceThird fromSerialNo(String serialNo){
        InOrderInvoiceThirdExample example = new InOrderInvoiceThirdExample();
        example.createCriteria().andSerialNoEqualTo(serialNo);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(example);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据订单号查询
     * @param orderNumber
     * @return
     */
    public OrderInvoiceThird fromOrderNumber(String orderNumber){
        // Only this lookup checks its argument before querying. A null order number throws
        // NullPointerException with this message.
        Objects.requireNonNull(orderNumber, "订单号不能为空");
        InOrderInvoiceThirdExample inOrderInvoiceThirdExample = new InOrderInvoiceThirdExample();
        inOrderInvoiceThirdExample.createCriteria().andOrderNumberEqualTo(orderNumber);
        List<InOrderInvoiceThird> dataList = inOrderInvoiceThirdMapper.selectByExample(inOrderInvoiceThirdExample);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 转化方法
     * @return OrderInvoiceThird
     */
    private OrderInvoiceThird transform(InOrderInvoiceThird inOrderInvoiceThird){
        // Stored status codes are turned back into enums through the enums' own lookups, which
        // reverses the .value unwrap in commonConversion. The id is always wrapped, even when the
        // row's id is null.
        OrderInvoiceThird orderInvoiceThird = new OrderInvoiceThird(
                new OrderInvoiceThirdId(inOrderInvoiceThird.getId()),
                inOrderInvoiceThird.getOrderNumber(),
                inOrderInvoiceThird.getOutSerialNo(),
                inOrderInvoiceThird.getSerialNo(),
                inOrderInvoiceThird.getAppid(),
                inOrderInvoiceThird.getCallBackUrl(),
                OrderInvoiceThird.Status.getStatus(inOrderInvoiceThird.getStatus()),
                OrderInvoiceThird.PushStatus.getPushStatus(inOrderInvoiceThird.getPushStatus()),
                inOrderInvoiceThird.getCreateTime(),
                inOrderInvoiceThird.getUpdateTime()
        );
        return orderInvoiceThird;
    }

    /**
     * 转化方法
     * @return InOrderInvoiceThird
     */
    private InOrderInvoiceThird commonConversion(OrderInvoiceThird orderInvoiceThird){
        InOrderInvoiceThird inOrderInvoiceThird = new InOrderInvoiceThird();
        // copyProperties only fills same-named properties whose types are assignable. Id, status
        // and pushStatus have different types on the two sides, so they are set by hand below.
        BeanUtils.copyProperties(orderInvoiceThird,inOrderInvoiceThird);
        // An aggregate without an id leaves the row id null. A save then inserts without an id.
        if(orderInvoiceThird.getId() != null){
            inOrderInvoiceThird.setId(orderInvoiceThird.getId().getId());
        }
        // A null status stays null on the row, so a selective update leaves the stored status
        // unchanged. The same holds for pushStatus below.
        if(Objects.nonNull(orderInvoiceThird.getStatus())){
            inOrderInvoiceThird.setStatus(orderInvoiceThird.getStatus().value);
        }
        if(Objects.nonNull(orderInvoiceThird.getPushStatus())){
            inOrderInvoiceThird.setPushStatus(orderInvoiceThird.getPushStatus().value);
        }
        return inOrderInvoiceThird;
    }
}
